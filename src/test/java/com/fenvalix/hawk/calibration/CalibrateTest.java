package com.fenvalix.hawk.calibration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.StandInProbe;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import obvato.wrapper.connectionstates.StateCodes;
import obvato.wrapper.model.Device;

/** Probe calibration from the menu's CALIBRATE, with the site's thermometer "Probe 1" connected. */
@RunWith(RobolectricTestRunner.class)
public class CalibrateTest {
    /** The serial of the site's thermometer "Probe 1". */
    private static final String ADDRESS = "00:11:22:33:AA:BB";
    private final Application app = RuntimeEnvironment.getApplication();
    /** Makes this run's probe names, and so its records on the server, unique. */
    private final String run = Long.toString(System.currentTimeMillis(), 36);
    private StandInProbe probe;
    /**
     * Null until the first open, which is how open knows to log in only once per test.
     */
    private Activity_Calibrate a;

    /**
     * The ORMLite helper outlives a test, so it is cleared on both sides of every test and each
     * test's fresh application builds its own helper and database.
     */
    @Before
    @After
    public void freshHelper() {
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void icyAndBoilingReadingsInRangeReachTheServer() throws Exception {
        open("P15a");
        assertEquals("P15a" + run, text(R.id.calibrate_probe_name));
        assertEquals(ADDRESS, text(R.id.calibrate_probe_address));
        assertEquals("Mode: Icy Water", text(R.id.calibrate_mode));
        // The reading is live but not recorded, so it only updates the display; the record is sent
        // by the button press below.
        probe.celsius(0.6, false);
        idle();
        assertEquals("0.6\u00B0C", text(R.id.calibration_temperature));
        a.findViewById(R.id.calibrate_button).performClick();
        JSONObject icy = awaitRecord("P15a", a);
        assertEquals(0.6, icy.getDouble("calibrationReading"), 0.001);
        assertEquals(0, icy.getInt("calibrationType"));
        // These ids are not shown on screen; they come from the site data that Site.license
        // stored.
        assertEquals(104, icy.getInt("checkId"));
        assertEquals(1, icy.getInt("thermometerId"));
        assertEquals(10, icy.getInt("departmentId"));
        assertEquals("1", icy.getString("userId"));

        // A Fahrenheit site: 212 °F is in the boiling range of a °F probe and is sent in °C.
        CommonUtilities.setTempUnit(app, 2);
        // Both the display unit and the server unit are set before the next open, so the new
        // screen starts on a Fahrenheit site.
        CommonUtilities.setTempUnitServer(app, 2);
        open("P15b");
        // A click on the mode label switches Icy Water to Boiling Water.
        a.findViewById(R.id.calibrate_mode).performClick();
        assertEquals("Mode: Boiling Water", text(R.id.calibrate_mode));
        probe.fahrenheit(212.0, true); // a recorded reading calibrates as the button does
        idle();
        JSONObject boiling = awaitRecord("P15b", a);
        // 212 °F converts to (212 − 32) × 5/9 = 100 °C, so the stored reading is in Celsius
        // whatever the site's unit.
        assertEquals(100.0, boiling.getDouble("calibrationReading"), 0.001);
        assertEquals(1, boiling.getInt("calibrationType"));
    }

    @Test
    public void outOfRangeReadingGoesWithTheChosenCorrectiveAction() throws Exception {
        open("P15c");
        probe.celsius(3.5, false);
        idle();
        a.findViewById(R.id.calibrate_button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Because 3.5 °C is outside the icy range, the button first asks for a corrective action
        // from a list of two.
        assertEquals(2, picker.getListView().getCount());
        // Item 1 is the second action, which the record below carries as "Report to manager" with
        // id 2.
        shadowOf(picker.getListView()).performItemClick(1);
        JSONObject record = awaitRecord("P15c", a);
        assertEquals(3.5, record.getDouble("calibrationReading"), 0.001);
        assertEquals("Report to manager", record.getString("correctiveAction"));
        assertEquals(2, record.getInt("correctiveActionId"));
    }

    @Test
    public void manualModeAndDisconnectGreyTheButton() {
        open("P15d");
        probe.celsius(0.2, false);
        idle();
        // Opening the probe spinner and choosing manual mode stops the screen using the Bluetooth
        // reading.
        a.findViewById(R.id.spinner_probe).performClick();
        a.findViewById(R.id.mode_manual).performClick();
        idle();
        assertGrey();

        open("P15e");
        probe.celsius(0.2, false);
        // The probe disconnects after a live reading, which must grey the button just as manual
        // mode does.
        probe.goAway();
        idle();
        assertGrey();
    }

    /**
     * A greyed button shows the placeholder text in place of a reading, has no click listener and
     * uses the grey rounded background.
     */
    private void assertGrey() {
        View button = a.findViewById(R.id.calibrate_button);
        assertEquals("Probe Reading", text(R.id.calibration_temperature));
        assertFalse(button.hasOnClickListeners());
        assertEquals(R.drawable.bg_round_corner_fill_gray, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    /**
     * Each call starts a new screen without closing the previous one; the run suffix keeps the
     * probe name, and so its server record, apart from other tests and runs.
     */
    private void open(String probeName) {
        String name = probeName + run;
        if (a == null) Site.logIn(1);
        // The Device settings point the app at this probe's name and serial before the screen is
        // built.
        probe = StandInProbe.install(name, ADDRESS);
        new Device(app).setDeviceName(name);
        new Device(app).setDeviceAddress(ADDRESS);
        MeasurementMode.setMeasurementMode(app, MeasurementMode.MODE_BLUETOOTH);
        shadowOf(app).grantPermissions(StateCodes.PermissionLocation);
        // section_id 10 is Kitchen, which the record reports back as departmentId 10.
        Intent intent = new Intent(app, Activity_Calibrate.class).putExtra("section_id", 10);
        a = Robolectric.buildActivity(Activity_Calibrate.class, intent).setup().get();
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The payload of this probe's check_calibration record, once uploaded and the screen closed. */
    private JSONObject awaitRecord(String name, Activity_Calibrate a) throws Exception {
        // Polls up to 200 times, 100 ms apart (about 20 seconds), because the record appears in
        // the shared records file only after the upload.
        for (int i = 0; i < 200; i++) {
            idle();
            for (JSONObject r : Site.records()) {
                JSONObject payload = r.getJSONObject("payload");
                // The server keeps every test's records, so the match is on the table and on
                // probeName, e.g. "P15a" + run + " 00:11:22:33:AA:BB".
                if (r.getString("tableName").equals("check_calibration")
                        && payload.optString("probeName").equals(name + run + " " + ADDRESS)) {
                    // Once the record is found, the screen gets up to 50 × 100 ms = 5 seconds to
                    // finish, since it may close a little after the record lands.
                    for (int j = 0; j < 50 && !a.isFinishing(); j++) {
                        Thread.sleep(100);
                        idle();
                    }
                    assertTrue(a.isFinishing());
                    return payload;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no check_calibration record from " + name);
    }
}
