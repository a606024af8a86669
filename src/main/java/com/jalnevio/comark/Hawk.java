package com.jalnevio.comark;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The Application. It holds the analytics tracker that screens send their events to.
 */
public class Hawk extends Application {

	private Tracker tracker;

	/**
	 * Made on first use and kept for the life of the process.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker("Hawk");
		}
		return tracker;
	}
}
