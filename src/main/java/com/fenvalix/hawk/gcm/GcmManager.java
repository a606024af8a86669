package com.fenvalix.hawk.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.SystemTable;
import com.fenvalix.hawk.utils.CommonUtilities;

import java.io.IOException;
import java.util.List;

/**
 * GCMManager: to manage all GCM functionalities.
 */
public class GcmManager {
	/* global */
	private Context context;

	/* google cloud */
	private GoogleCloudMessaging gcm;


	/* GCM parameters */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String EXTRA_MESSAGE = "message";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private static final int REGISTER_TIMEOUT = 1000;
	private static final int MAX_REGISTER_TIMEOUT = 16000;
	private int registerTimeout = REGISTER_TIMEOUT;

	public GcmManager(Context context) {
		this.context = context;
		// init google cloud messaging.
		gcm = GoogleCloudMessaging.getInstance(context);
	}

	/**
	 * Register GCM.
	 */
	public void register() {
		String regid = getRegistrationId();
		if (regid.isEmpty()) {
			registerInBackground();
		}
	}

	/**
	 * Register GCM.
	 */
	public void registerwithContext(Context context) {
		this.context = context;
		String regid = getRegistrationId();
		if (regid.isEmpty()) {
			registerInBackground();
		}
	}

	/**
	 * Get registration id.
	 *
	 * @return registration id
	 */
	public String getRegistrationId() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i("HYGIENE", "Registration not found.");
			return "";
		}

		// Check if app was updated; if so, it must clear registration id to
		//   avoid a race condition if GCM sends a message
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("HYGIENE", "App version changed.");
			return "";
		}

		Log.i("HYGIENE", "GCM Registration "+ registrationId);
		return registrationId;
	}

	/**
	 * Get app version.
	 *
	 * @param context application's context
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Store regid and app versionCode in the application's shared prefs
	 *
	 * @param regId registration id
	 */
	private void storeRegistrationId(String regId) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		int appVersion = getAppVersion(context);
		Log.i("HYGIENE", "Saving regId " + regId + " on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	public void sendRegistrationIdToBackend()
	{
		//Start Intent Service to send to server in background
		context.startService(new Intent(context,GcmServerNotifcationService.class));

	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p/>
	 * Stores the registration ID and app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
		new RegisterTask().execute((Void)null);
	}

	private class RegisterTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Log.i("HYGIENE", "Reading GCM regid");
			String regId = null;

			try {
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(context);

				}
				registerTimeout = REGISTER_TIMEOUT;
				regId = doRegister();
				Log.i("regId: ", regId);
				Log.i("HYGIENE", "Got GCM regid " + regId);
			} catch (Exception e) {
				Log.e("HYGIENE", "Error registering with GCM", e);
			}

			return regId;
		}

		@Override
		protected void onPostExecute(String regId) {
			if (TextUtils.isEmpty(regId)) {
				// failed to register
				return;
			}

			// Register: Send regid to server
			sendRegistrationIdToBackend();

			// Persist the regID - no need to register again.
			storeRegistrationId(regId);

			// Display message
			CommonUtilities.displayMessage(context, "", context.getString(R.string.gcm_registered));
		}
	}

	/**
	 * Register to GCM server, retrying with a doubling delay until an id is returned or the delay
	 * passes MAX_REGISTER_TIMEOUT; then it gives null and the next register call tries again.
	 */
	private String doRegister() throws InterruptedException {
		Log.i("inside...", "doRegister()");
		String regid = null;
		while (TextUtils.isEmpty(regid) && registerTimeout <= MAX_REGISTER_TIMEOUT) {
			try {
				regid = gcm.register(SENDER_ID);
			} catch (IOException e) {
				Log.e("HYGIENE", "Error reading GCM regid", e);
				Thread.sleep(registerTimeout);
				registerTimeout = registerTimeout * 2;
			}
		}
		return regid;
	}


	public void sendMessage(String payload, String msgId) {
		new SendTask(payload, msgId).execute((Void)null);
	}

	private class SendTask extends AsyncTask<Void, Void, Void> {
		private String payload;
		private String msgId;

		public SendTask(String payload, String msgId) {
			this.payload = payload;
			this.msgId = msgId;

		}

		@Override
		protected Void doInBackground(Void... arg) {
			try {
				Bundle data = new Bundle();
				data.putString("payload", payload);
				List<SystemTable> systemDetails = new DatabaseManager(context).getAllSystemTable();
				if(systemDetails.size()>0) {
					data.putString("license", systemDetails.get(0).getLicenseToken());
				}
				gcm.send(SENDER_ID + "@gcm.googleapis.com", msgId, data);
			} catch (Exception e) {
				Log.e("HYGIENE", "Failed to send GCM message", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void msg) {

		}
	}
}
