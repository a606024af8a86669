package com.fenvalix.hawk.logger;

/**
 * Holds the log tag used by the app.
 */
public interface Logger {

    /**
     * Same tag as the literal passed to the GCM service's log calls.
     */
    public static final String TAG = "HYGIENE";
}
