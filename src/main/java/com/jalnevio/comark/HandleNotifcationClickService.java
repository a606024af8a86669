package com.jalnevio.comark;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started when a push notification is tapped: brings the app to the front (its running task, or
 * a new one through the launcher activity).
 */
public class HandleNotifcationClickService extends IntentService {

	public HandleNotifcationClickService() {
		super("HandleNotifcationClickService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launch);
		}
	}
}
