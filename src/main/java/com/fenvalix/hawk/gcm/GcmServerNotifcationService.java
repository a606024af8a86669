/*
 * Sends this device's stored GCM registration id to the server once the app is provisioned.
 * Provisioned means the first system-table row has a license id. onHandleIntent runs on the
 * IntentService worker thread. It loads the id from default shared preferences into regid, which
 * doSendRegistrationIdToBackend then reads, so that assignment must come first. It then repeats
 * POSTs to /UpdateGCMRegistration, 30 seconds apart, until one gets HTTP 200 or the sleep is
 * interrupted.
 */
package com.fenvalix.hawk.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.SystemTable;
import com.fenvalix.hawk.utils.CommonUtilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Background service to send the device's GCM registration id to the server.
 */
public class GcmServerNotifcationService extends IntentService {

    private static final String SERVICE_NAME = "GcmServerNotifcationService";
    private static final int RETRY_TIMEMOUT = 30000; // milliseconds (ie 30 seconds)

    private String regid;

    public GcmServerNotifcationService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An absent key yields "", which the empty check below turns into an early return.
        regid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("registration_id", "");

        if (!isProvisioned())
            return;

        if (TextUtils.isEmpty(regid))
            return;

        try {
            // retry starts true, so an IOException leaves it true and causes another attempt after
            // the sleep.
            boolean retry = true;
            while (retry) {
                try {
                    retry = !doSendRegistrationIdToBackend();
                } catch (IOException e) {
                    Log.e("HYGIENE", "IO exception sending GCM registration id to server", e);
                }

                if (retry) {
                    try {
                        Thread.sleep(RETRY_TIMEMOUT);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop instead of retrying again.
                        retry = false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("HYGIENE", "Failed to send GCM registration id to server", e);
        }
    }

    /**
     * Checks if the app has been provisioned on this device.
     */
    private boolean isProvisioned() {
        DatabaseManager dbm = new DatabaseManager(this);
        List<SystemTable> systemTable = dbm.getAllSystemTable();

        // Only row 0 is consulted, and an empty table counts as not provisioned.
        return systemTable.size() > 0 && !TextUtils.isEmpty(systemTable.get(0).getLicenseId());
    }

    /**
     * Attempts to send the GCM registration id to the server.
     */
    private boolean doSendRegistrationIdToBackend() throws IOException {
        URL url = new URL(CommonUtilities.getServerUrl(this) + "/UpdateGCMRegistration");
        String strData = "gcmRegistrationId=" + regid;

        Log.v("HYGIENE", "Posting GCM registration id to " + url);

        // Fixed-length streaming needs the byte count, not the character count, so the length is
        // taken from these bytes.
        byte[] postData = strData.getBytes();
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection)url.openConnection();

            // Set the connection properties.
            c.setDoOutput(true);
            c.setUseCaches(false);
            c.setFixedLengthStreamingMode(postData.length);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // Output the posted data.
            OutputStream ops = c.getOutputStream();
            ops.write(postData);
            ops.close();

            // Only status 200 is success; any other code, such as 201 or 500, returns false and
            // makes the caller retry.
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            // Every exception from connecting or writing lands here and ends in false. So the
            // caller's IOException handler only sees a malformed URL from the constructor above.
            Log.e("HYGIENE", "Error sending GCM registration id to server", e);
        } finally {
            if (c != null) {
                // Runs on success and failure alike, releasing the connection before the caller
                // sleeps.
                c.disconnect();
            }
        }

        return false;
    }
}
