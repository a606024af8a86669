/*
 * Forwards referrer broadcasts to Google Analytics after a side check. It parses the referrer
 * query string and logs a verbose message when its utm_content parameter is exactly 16 characters
 * long. The same intent is then passed to CampaignTrackingReceiver whether or not a referrer was
 * present.
 */
package com.fenvalix.hawk.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class AnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        String referralString = extras.getString("referrer");

        if (referralString != null && !referralString.isEmpty()) {
            // The referrer is a bare query string, so a base URL is prepended to parse it
            Uri fakeUrl = Uri.parse("https://www.vendor.example/?" + referralString);
            String queryParam = fakeUrl.getQueryParameter("utm_content");
            if (queryParam != null && !queryParam.isEmpty()) {
                // Only the length is tested; the parameter's value is neither stored nor written
                // to the log.
                if (queryParam.length() == 16) {
                    Log.v("HYGIENE", "provisioningKey received");
                }
            }
        }

        // Runs on every path, so campaign tracking sees every intent this receiver gets.
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
