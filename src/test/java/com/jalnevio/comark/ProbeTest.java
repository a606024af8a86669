/*
 * Exercises the Bluetooth probe handling of the check screens under Robolectric, mostly on
 * Activity_FoodStorage opened for section 10, with a StandInProbe that advertises, connects, sends
 * Celsius or Fahrenheit readings and can go away. Tests enter probe mode through the mode overlay
 * or saved device settings, go through the Bluetooth enable request and location permission, pick
 * the probe in the scan dialog, and check the status fragment, the scan and thermometer dialog
 * fragments, the Thermometers table and the server's jsonl files. Background work such as
 * RegisterProbeService and uploads is polled with await, which drains the main looper between
 * tries.
 */
package com.jalnevio.comark;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.StandInProbe;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.checks.ChecksMenuTest;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Thermometers;
import com.fenvalix.hawk.measuring.Activity_FoodStorage;
import com.fenvalix.hawk.thermometer.RegisterProbeService;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import obvato.wrapper.ScanDeviceFragment;
import obvato.wrapper.connectionstates.StateCodes;
import obvato.wrapper.model.Device;

/** The Bluetooth probe jobs of every check screen (HawkActivity), on the food storage screen. */
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshHelper() {
        OpenHelperManager.setHelper(null);
        Site.closeScreens();
    }

    @Test
    public void probeModeScansPicksRegistersConnectsAndRecordsAReading() throws Exception {
        Site.logIn(1);
        String address = "00:11:22:33:08:01";
        StandInProbe probe = StandInProbe.install("P250", address);
        // Bluetooth starts off, so choosing Bluetooth mode has to go through the enable request
        // first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        FragmentActivity a = foodStorage();

        a.findViewById(R.id.spinner_probe).performClick();
        a.findViewById(R.id.mode_ble).performClick();
        // Bluetooth on through the enable request, then the location permission (request 126).
        Intent enable = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The adapter is switched on before RESULT_OK is delivered; the screen then goes on to ask
        // for the location permission.
        shadowOf(a).receiveResult(enable, Activity.RESULT_OK, null);
        assertEquals(126, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(StateCodes.PermissionLocation);
        // Each result is 0, which is PackageManager.PERMISSION_GRANTED; after idling, scanning has
        // begun with nothing connected.
        a.onRequestPermissionsResult(126, StateCodes.PermissionLocation, new int[]{0, 0});
        idle();
        assertEquals("No device connected", status(a));

        // Once the probe advertises, the scan dialog lists exactly one device; picking it
        // connects, closes the dialog and saves the address in Device.
        probe.advertise();
        idle();
        ListView found = scanDialog(a).getDialog().findViewById(R.id.scan_device_list);
        assertEquals(1, found.getCount());
        shadowOf(found).performItemClick(0);
        idle();
        assertEquals("Connected P250", status(a));
        assertNull(scanDialog(a));
        assertEquals(address, new Device(app).getDeviceAddress());

        // The registration the pick started: a Thermometers row that gets the server's probe id.
        Intent register;
        // Started services are taken from the queue in order, skipping others started along the
        // way, until the RegisterProbeService intent turns up.
        do register = shadowOf(app).getNextStartedService();
        while (!register.getComponent().getClassName().equals(RegisterProbeService.class.getName()));
        // Robolectric only records started services, so this intent service is built and run by
        // hand; its server call finishes off the main thread, hence the await that follows.
        Robolectric.buildIntentService(RegisterProbeService.class, register).create().startCommand(0, 1);
        // A positive thermometer id marks the row as updated with the id from the server.
        Thermometers registered = await(() -> new DatabaseManager(app).getAllThermometers().stream().filter(t -> address.equals(
                t.getThermometerSerial()) && t.getThermometerId() > 0).findAny().orElse(null));
        int probeId = registered.getThermometerId();
        assertEquals(Boolean.FALSE, registered.getIsCalibrated()); // the reply's isCalibrated has its own field
        // probes.jsonl must hold a line that begins with this id and carries the address as
        // probeUDID.
        assertNotNull(line("probes.jsonl", "{\"id\":" + probeId + ",", "\"probeUDID\":\"" + address));

        ListView fridges = a.findViewById(R.id.list_storage_asset);
        shadowOf(fridges).performItemClick(0);
        idle();
        // A live reading (second argument false) only updates current_temp in the thermometer
        // dialog; asserting true makes a reading that was not delivered fail the test.
        assertTrue(probe.celsius(4.2, false));
        idle();
        assertEquals("4.2", ((TextView) thermometer(a).getDialog().findViewById(R.id.current_temp)).getText().toString());
        probe.timeStamped = true; // the recorded reading carries the probe's time stamp
        // A recorded reading closes the thermometer dialog and is uploaded; its record is found in
        // records.jsonl by probe id and serial, and the payload temperature must be 3.7.
        assertTrue(probe.celsius(3.7, true));
        idle();
        assertNull(thermometer(a));
        JSONObject record = await(() -> line("records.jsonl", "\"thermometerId\":" + probeId + ",",
                "\"thermometerSerialNumber\":\"" + address));
        assertEquals(3.7, record.getJSONObject("payload").getDouble("temperature"), 0.001);
    }

    /** The row of a pick whose registration failed (server unreachable) gets its id on the next pick. */
    @Test
    public void probeWhoseRegistrationFailedIsRegisteredOnTheNextPick() throws Exception {
        Site.logIn(1);
        String address = "00:11:22:33:08:04";
        // Recreates what a failed pick leaves behind: the device saved as picked, and a BLUETOOTH
        // Thermometers row without an id from the server.
        new Device(app).setDeviceName("P250");
        new Device(app).setDeviceAddress(address);
        Thermometers unregistered = new Thermometers(); // saved by that pick, without the server's id
        unregistered.setName("P250");
        unregistered.setThermometerSerial(address);
        unregistered.setThermometerType("BLUETOOTH");
        DatabaseManager db = new DatabaseManager(app);
        db.addThermometers(unregistered);

        RegisterProbeService.registerProbeOnServer(app, 10); // as the pick does
        Robolectric.buildIntentService(RegisterProbeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        int probeId = await(() -> db.getAllThermometers().stream().filter(t -> address.equals(t.getThermometerSerial())
                && t.getThermometerId() > 0).findAny().orElse(null)).getThermometerId();
        assertNotNull(line("probes.jsonl", "{\"id\":" + probeId + ",", "\"probeUDID\":\"" + address));
        // Registration fills in the existing row rather than adding a second one, so exactly one
        // row has this address.
        assertEquals(1, db.getAllThermometers().stream().filter(t -> address.equals(t.getThermometerSerial())).count());
    }

    @Test
    public void probeInFahrenheitGetsTheWarningAndManualMode() {
        FragmentActivity a = connectedToSavedProbe("00:11:22:33:08:02");
        shadowOf((ListView) a.findViewById(R.id.list_storage_asset)).performItemClick(0);
        idle();
        assertNotNull(thermometer(a));

        // probe is the field that connectedToSavedProbe set, so that call must come first; a
        // Fahrenheit reading then brings up the warning.
        probe.fahrenheit(40.1, false);
        idle();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.probe_temp_type_message_c), shadowOf(warning).getMessage().toString());
        // Accepting the warning closes the thermometer dialog and switches to manual mode, as both
        // the stored mode and the status show.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(thermometer(a));
        assertEquals(2, MeasurementMode.getMeasurementMode(app));
        assertEquals("Manual mode active", status(a));
    }

    @Test
    public void probeGoneRescansAndBluetoothOffGivesManualMode() {
        FragmentActivity a = connectedToSavedProbe("00:11:22:33:08:03");
        // After the probe goes away, the status reports it disconnected and the scan dialog opens
        // again to look for it.
        probe.goAway();
        idle();
        assertEquals("Disconnected P250", status(a));
        assertNotNull(scanDialog(a));

        // Switching the adapter off and broadcasting STATE_OFF closes the scan dialog and falls
        // back to manual mode.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertNull(scanDialog(a));
        assertEquals(2, MeasurementMode.getMeasurementMode(app));
        assertEquals("Manual mode active", status(a));
    }

    /**
     * Picked once in the menu, the probe stays connected as the user opens a check screen, goes
     * back and opens another: each records a probe reading. Log off ends the connection.
     */
    @Test
    public void probePickedInTheMenuServesEachCheckScreenUntilLogOff() throws Exception {
        Site.logIn(1);
        // The name is unique to each run, so a records.jsonl line from an earlier run cannot
        // satisfy the await near the end.
        String name = "P250-" + System.currentTimeMillis();
        StandInProbe probe = StandInProbe.install(name, "00:11:22:33:AA:BB"); // the site's "Probe 1"
        shadowOf(app).grantPermissions(StateCodes.PermissionLocation);
        // Location is already granted, so setup creates, starts and resumes the menu with no
        // permission request in the way.
        ActivityController<Activity_Checks> menu = Robolectric.buildActivity(Activity_Checks.class).setup();
        ((Spinner) menu.get().findViewById(R.id.departments)).setSelection(1); // Kitchen
        menu.get().findViewById(R.id.spinner_probe).performClick();
        menu.get().findViewById(R.id.mode_ble).performClick();
        idle();
        probe.advertise();
        idle();
        shadowOf((ListView) scanDialog(menu.get()).getDialog().findViewById(R.id.scan_device_list)).performItemClick(0);
        idle();
        assertEquals("Connected " + name, status(menu.get()));

        // The food storage screen opened from tile 3 reports the connection made in the menu
        // without picking again.
        ActivityController<FragmentActivity> storage = openFromMenu(menu, 3);
        assertEquals("Connected " + name, status(storage.get()));
        shadowOf((ListView) storage.get().findViewById(R.id.list_storage_asset)).performItemClick(0);
        idle();
        assertTrue(probe.celsius(3.9, true));
        idle();
        assertNull(thermometer(storage.get()));
        // The latest dialog after the recorded reading is the saving one; await returns once it
        // has closed.
        Dialog saving = ShadowDialog.getLatestDialog(); // the user waits for the save and upload
        await(() -> saving.isShowing() ? null : saving);

        // Going back as Android does: pause storage, restart and resume the menu, then stop and
        // destroy storage; the connection must survive all of it.
        storage.pause();
        menu.restart().resume();
        storage.stop().destroy();
        idle();
        // A second screen opened from the same menu still reports the same connection.
        ActivityController<FragmentActivity> calibrate = openFromMenu(menu, 10);
        assertEquals("Connected " + name, status(calibrate.get()));
        assertTrue(probe.celsius(0.4, true)); // a recorded reading calibrates
        await(() -> line("records.jsonl", "\"probeName\":\"" + name));

        // After log off the probe can no longer deliver a reading, so celsius returns false.
        menu.get().findViewById(R.id.logoff).performClick();
        assertFalse(probe.celsius(0.4, true));
        // Screens are torn down in lifecycle order so nothing stays open into the next test.
        calibrate.pause().stop().destroy();
        menu.destroy(); // paused and stopped when the calibration screen opened
    }

    /** Taps the menu's tile and moves to the screen it starts, as Android does (pause, start, stop). */
    private ActivityController<FragmentActivity> openFromMenu(ActivityController<Activity_Checks> menu, int tile)
            throws ClassNotFoundException {
        GridView grid = ChecksMenuTest.page(menu.get(), 1);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        // The click only records the start intent, so the screen is built from the class it names
        // and receives the intent, extras included.
        Intent open = shadowOf(menu.get()).getNextStartedActivity();
        menu.pause();
        @SuppressWarnings("unchecked")
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(
                (Class<FragmentActivity>) Class.forName(open.getComponent().getClassName()), open).setup();
        // The menu stops only after the new screen is set up, matching Android's order of pause,
        // start and stop.
        menu.stop();
        idle();
        return screen;
    }

    /**
     * Set by connectedToSavedProbe; JUnit makes a new instance for each test, so it never carries
     * over between tests.
     */
    private StandInProbe probe;

    /** A screen opened in probe mode with the probe picked before: it reconnects on resume. */
    private FragmentActivity connectedToSavedProbe(String address) {
        Site.logIn(1);
        probe = StandInProbe.install("P250", address);
        new Device(app).setDeviceName("P250");
        new Device(app).setDeviceAddress(address);
        // Probe mode and the saved device are in place before the screen opens, so it reconnects
        // by itself, and the status check confirms this before returning.
        MeasurementMode.setMeasurementMode(app, 1);
        shadowOf(app).grantPermissions(StateCodes.PermissionLocation);
        FragmentActivity a = foodStorage();
        assertEquals("Connected P250", status(a));
        return a;
    }

    private FragmentActivity foodStorage() {
        Intent intent = new Intent(app, Activity_FoodStorage.class).putExtra("section_id", 10);
        FragmentActivity a = Site.open(Activity_FoodStorage.class, intent);
        return a;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Finds the status fragment by its tag in the support fragment manager and reads its upper
     * TextView.
     */
    private static String status(FragmentActivity a) {
        return ((TextView) a.getSupportFragmentManager().findFragmentByTag("fragment_status").getView()
                .findViewById(R.id.upper)).getText().toString();
    }

    /**
     * The scan dialog sits in the platform fragment manager, not the support one; null means it is
     * closed.
     */
    private static ScanDeviceFragment scanDialog(Activity a) {
        return (ScanDeviceFragment) a.getFragmentManager().findFragmentByTag("ScanDeviceFragment");
    }

    /**
     * The thermometer dialog is the support DialogFragment tagged "dialog"; null means it has
     * closed.
     */
    private static android.support.v4.app.DialogFragment thermometer(FragmentActivity a) {
        return (android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** The stand-in server's line in the given file that contains all the texts, or null. */
    private static JSONObject line(String file, String... texts) throws Exception {
        // Rereads the whole file from the stub.server.dir directory on every call, so lines
        // written since the last call are seen; the first line containing every text is parsed as
        // JSON.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.server.dir"), file))) {
            if (Arrays.stream(texts).allMatch(line::contains)) return new JSONObject(line);
        }
        return null;
    }

    /**
     * Like a Supplier that may throw, so that line() can be polled.
     */
    private interface Check<T> {
        T get() throws Exception;
    }

    /** Waits up to 20 s for work on other threads (the registration, the upload). */
    private static <T> T await(Check<T> check) throws Exception {
        // 200 tries 100 ms apart make the 20 s; null means not yet, and any other value ends the
        // wait at once.
        for (int i = 0; i < 200; i++) {
            T result = check.get();
            if (result != null) return result;
            Thread.sleep(100);
            // Draining the looper on each try lets main-thread callbacks of the background work
            // run.
            idle();
        }
        throw new AssertionError("timed out");
    }
}
