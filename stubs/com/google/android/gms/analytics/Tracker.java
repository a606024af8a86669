// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics, whose library no
// reachable registry serves). Only the members the app calls: setScreenName and send. Hits are
// written to android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String SCREEN_NAME = "&cd";

    private final String name;
    private final Map<String, String> params = new HashMap<>();

    Tracker(String name) {
        this.name = name;
    }

    /**
     * Tags the following hits with the screen name; null removes it.
     */
    public void setScreenName(String screenName) {
        if (screenName == null) {
            params.remove(SCREEN_NAME);
        } else {
            params.put(SCREEN_NAME, screenName);
        }
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.i(GoogleAnalytics.TAG, name + " hit " + all);
    }
}
