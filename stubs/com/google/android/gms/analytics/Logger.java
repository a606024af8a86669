// Stand-in for com.google.android.gms.analytics.Logger (Google Analytics, whose library no
// reachable registry serves). Only the member the app calls: info.
package com.google.android.gms.analytics;

public interface Logger {
    void info(String message);
}
