/*
 * Robolectric tests for Activity_Provision: scanning a licence code the server refuses, the
 * licensed shortcut to login, sending one record online and caching it offline, and the values the
 * provisioning save writes. The scan test drives each step by hand: it answers the camera
 * permission request through onRequestPermissionsResult, returns a result for the scanner intent
 * with receiveResult, then polls for the dialog the background licence call shows. Other tests
 * call Site.license() first and read back the default shared preferences, the database tables and
 * Site.records().
 */
package com.fenvalix.hawk.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Assets;
import com.fenvalix.hawk.database.model.CheckConfigurationSchedules;
import com.fenvalix.hawk.database.model.Server_Cache;
import com.fenvalix.hawk.database.model.Thermometers;
import com.fenvalix.hawk.model.UploadResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ProvisionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanAsksCameraThenLicenceServerRefusesWithRescan() throws Exception {
        Activity_Provision a = Robolectric.buildActivity(Activity_Provision.class).setup().get();
        // Tapping the scan area asks for camera permission first; the shadow activity records the
        // request so its code can be sent back below.
        a.findViewById(R.id.content_area).performClick();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.PermissionsRequest ask = sa.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // Permission is granted on the shadow application, and the activity's callback is called
        // directly with the recorded request code, so it continues as if the user had allowed the
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Once permission is granted, the ZXing scan intent is started for a result.
        ShadowActivity.IntentForResult scan = sa.getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // Returns a scan as the scanner app would, with the code in the SCAN_RESULT extra.
        sa.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CODE-77"));
        // The licence check runs off the main thread, so the refusal dialog is polled for.
        AlertDialog d = waitForDialog();

        assertEquals("The code CODE-77 is either deleted or modified. Please use a valid code.",
                shadowOf(d).getMessage().toString());
        // The scanned code is kept even though it was refused. The licence preference stays absent
        // or empty, and the default "" passes in both cases.
        assertEquals("CODE-77", prefs().getString("barcode", null));
        assertEquals("", prefs().getString(Activity_Provision.PREF_LICENSED, ""));
        assertEquals(a.getString(R.string.rescan), d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button, labelled Rescan, starts the scanner intent again.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("com.google.zxing.client.android.SCAN", sa.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void licensedStartGoesStraightToLogin() {
        Site.license();
        // With a licence present, setup alone starts Activity_Login and finishes the provision
        // screen.
        Activity_Provision a = Robolectric.buildActivity(Activity_Provision.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordUploadsOnlineAndIsCachedOffline() throws Exception {
        Site.license();
        DatabaseManager db = new DatabaseManager(app);
        Assets fridge = db.getAllAssets().get(0);
        // A random comment marks this upload, so the loop below can tell its record apart from all
        // the others the server holds.
        String online = "online-" + UUID.randomUUID();
        fridge.setComment(online);
        // Online, the call returns an UploadResult whose status is "1"; offline it returns Boolean
        // true, which is why the result is typed as Object.
        Object sent = Activity_Provision.createServerRecordToSend("Food_Storage", fridge, app, fridge.getUuid());
        assertEquals("1", ((UploadResult) sent).getStatus());
        JSONObject stored = null;
        // The last record whose payload comment matches wins.
        for (JSONObject r : Site.records()) {
            if (online.equals(r.getJSONObject("payload").optString("comment"))) stored = r;
        }
        assertEquals("Food_Storage", stored.getString("tableName"));
        // The record carries the stored licence value as its token.
        assertEquals(prefs().getString(Activity_Provision.PREF_LICENSED, null), stored.getString("token"));

        // A null active network makes the device look offline to the upload code.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String offline = "offline-" + UUID.randomUUID();
        fridge.setComment(offline);
        assertEquals(true, Activity_Provision.createServerRecordToSend("Food_Storage", fridge, app, fridge.getUuid()));
        // Takes the first Server_Cache row, so this relies on the cache being empty before the
        // offline call.
        Server_Cache cached = db.getAllServerCache().get(0);
        assertEquals("Food_Storage", new JSONObject(cached.getServerPayload()).getString("tableName"));
        assertTrue(cached.getServerPayload().contains(offline));
        // The offline comment must not appear in any server record; it exists only in the cache.
        for (JSONObject r : Site.records()) assertFalse(r.toString().contains(offline));
    }

    /** The provisioning save keeps each schedule and probe field in its own column. */
    @Test
    public void siteSaveStoresScheduleLimitsAndProbeSiteAndCalibration() {
        Site.license();
        DatabaseManager db = new DatabaseManager(app);
        // The first schedule saved by provisioning must keep allowExtraChecks true and
        // enforceLimit false as separate values.
        CheckConfigurationSchedules schedule = db.getAllCheckConfigurationSchedules().get(0);
        assertEquals(true, schedule.getAllowExtraChecks());
        assertEquals(false, schedule.getEnforceLimit());
        Thermometers probe = db.getAllThermometers().get(0);
        // The probe's client and site are stored as JSON text, and its calibration flag is kept.
        assertEquals("{\"id\":1}", probe.getClient());
        assertEquals("{\"id\":1}", probe.getSite());
        assertEquals(true, probe.getIsCalibrated());
    }

    private AlertDialog waitForDialog() throws InterruptedException {
        // Sleeps 100 ms and drains the looper, up to 300 times, until any alert dialog exists; if
        // none appears it returns null.
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The same default preferences the activity writes the barcode and licence to.
     */
    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }
}
