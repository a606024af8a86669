/*
 * Answers whether the device currently has a connected active network.
 */
package com.fenvalix.hawk.eaudit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service the answer is false.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null here, which also counts as offline.
		return info != null && info.isConnected();
	}
}
