// Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (Google Analytics, whose
// library no reachable registry serves). Only the member the app calls: onReceive, which logs the
// install referrer.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(GoogleAnalytics.TAG, "campaign referrer " + intent.getStringExtra("referrer"));
    }
}
