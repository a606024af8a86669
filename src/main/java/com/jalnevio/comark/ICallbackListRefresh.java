package com.jalnevio.comark;

/**
 * Lets an activity tell the visible list to reload after a save.
 */
public interface ICallbackListRefresh {
	void invalidateListRefresh(boolean refresh);
}
