// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics, whose library
// no reachable registry serves). Only getInstance and getLogger, which the app calls, plus
// newTracker for the Application's tracker. Everything is written to android.util.Log.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger() {
        @Override
        public void info(String message) {
            Log.i(TAG, message);
        }
    };

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * A tracker whose hits are logged under the given name (the real library takes a tracking
     * id here).
     */
    public Tracker newTracker(String name) {
        return new Tracker(name);
    }
}
