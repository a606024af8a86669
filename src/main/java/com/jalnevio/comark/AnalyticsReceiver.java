package com.jalnevio.comark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * Reads the provisioning key from the install referrer and passes the
 * intent on to the Google Play Services campaign tracking receiver.
 */
public class AnalyticsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referralString = intent.getExtras().getString("referrer");
		if(referralString != null && !referralString.isEmpty()) {
			// Prefixing a base URL and '?' lets Uri parse the referrer as a query string, so
			// "utm_content=X" yields X.
			Uri uri = Uri.parse("https://www.referrer.example/?"+referralString);
			String provisioningKey = uri.getQueryParameter("utm_content");
			// Only a key of exactly 16 characters is accepted, and it is only logged.
			if(provisioningKey != null && !provisioningKey.isEmpty() && provisioningKey.length() == 16){
				Log.v("GAV2","provisioningKey received");
			}
		}

		//Rely on the built-in Google Play Service packaged referrer receiver for the actual tracking...
		new CampaignTrackingReceiver().onReceive(context, intent);

	}
}
