/*
 * Frames every subclass layout inside a shared shell of info, action bar and status fragments, and
 * drives probe measurement across Bluetooth, manual and change-probe modes persisted through
 * MeasurementMode. The mode panel, onResume and the BluetoothController callbacks read or set the
 * mode, then update the action bar, status text and connection. Readiness flows as a chain:
 * Bluetooth checks report through bleConnectionState or bleDeviceConnectionState, location checks
 * through permissionState and gpsState, and a ready location ends in checkPreviousState, which
 * reconnects the saved probe or opens the scan dialog. A static countdown restarted by each
 * interaction ends the session when auto log-off is on.
 */
package com.jalnevio.comark;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Thermometers;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.ResponseReceiver;
import com.fenvalix.hawk.login.Activity_Login;
import com.fenvalix.hawk.login.Activity_Provision;
import com.fenvalix.hawk.receiver.SyncPacketService;
import com.fenvalix.hawk.thermometer.Fragment_Thermometer;
import com.fenvalix.hawk.thermometer.RegisterProbeService;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.ScanDeviceFragment;
import obvato.wrapper.ToastClass;
import obvato.wrapper.connectionstates.StateCodes;
import obvato.wrapper.contracts.BluetoothManager;
import obvato.wrapper.contracts.BluetoothViewContract;
import obvato.wrapper.helper.BluetoothController;
import obvato.wrapper.model.Data;
import obvato.wrapper.model.Device;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Subclasses supply their screen through setContentView and may override displayLoggedInInfo and
 * getHelpMessage or set modeChangeBroadcast; they must call super.onCreate before setContentView,
 * because contentArea is only looked up there.
 */
public abstract class HawkActivity extends FragmentActivity implements Fragment_InfoArea.InfoAreaCallBacks, ResponseReceiver.DatabaseCallback,
        Fragment_Actionbar.ActionbarCallbacks, Fragment_Thermometer_Status.LogoffCallbacks, BluetoothViewContract.ConnectionStateCallbacks,
        BluetoothViewContract.ConnectedDeviceStateCallbacks, EasyPermissions.PermissionCallbacks, BluetoothViewContract.CommunicationCallbacks {
    /**
     * Stays true until showMainMenu runs, and decides whether back leaves the screen or asks to
     * exit the application.
     */
    private boolean isRoot = true;
    /**
     * Static, so one countdown is shared by every HawkActivity instance, and whichever screen
     * resumes or is touched cancels and replaces the countdown another screen started.
     */
    public static CountDownTimer logOffCountdown_timer;
    private GoogleApiClient mGoogleApiClient;
    public static long lastInputTime;
    private LinearLayout global_touch;
    private View.OnTouchListener logOffTouchListener;
    private Fragment_InfoArea infoFragment;
    /**
     * True makes the next onResume in Bluetooth mode disconnect and rerun the Bluetooth checks;
     * onResume clears it and onStop sets it again, so the check runs once per stop and resume.
     */
    private boolean bleConnectivityOnResume = true;
    protected Fragment_Actionbar actionbarFragment;
    private Fragment_Thermometer_Status statusFragment;
    private FrameLayout contentArea;
    private ViewStub modeSelectionStub;
    private View modeSelection;
    protected BluetoothManager bluetoothManager;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Gate for modeBroadcast; while false, which is the default here, no ModeBroadcast intent is
     * sent.
     */
    protected boolean modeChangeBroadcast = false;
    /**
     * Set when a probe is picked in the scan dialog, it lets the next Bluetooth choice in the mode
     * panel skip the unit comparison once, and that choice clears it.
     */
    private boolean isNewDeviceSelected = false;
    /**
     * Mirrors the visibility of modeSelection; both start hidden after onCreate.
     */
    private boolean isModeSelectionVisible = false;
    private DatabaseManager db;
    private boolean subScreen = false;
    /**
     * Static so it outlives the instance; it is also written to and read from the saved instance
     * state under "departmentId".
     */
    protected static int departmentId;
    /**
     * True means the unit comparison in onDataReceived has already run for the current connection;
     * each path that resets it to false makes the next data packet compare the units again.
     */
    private boolean temperatureMismatch = false;

    private ResponseReceiver receiver;

    /**
     * Starts SyncPacketService on every connectivity broadcast without reading the intent, so a
     * lost connection triggers it as well as a new one.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.e("Internet connectivity", "Received in HawkActivity");
            context.startService(new Intent(context, SyncPacketService.class));
        }
    }

    /**
     * The single unit-mismatch warning; showDialog checks it so a second warning is not stacked
     * over one still showing.
     */
    private AlertDialog mALertDiaolog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        db = new DatabaseManager(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // getInt gives 0 when extras exist but lack "section_id", which resets the static
                // department to 0; with no extras at all the previous value is kept.
                departmentId = extras.getInt("section_id");
                Log.d("HYGIENE", "DepId: " + departmentId);
            }
        }
        // Calls the superclass version because this class's own setContentView overloads are final
        // and redirect into contentArea, which does not exist until this layout is set.
        super.setContentView(R.layout.activity_hawk);
        global_touch = (LinearLayout) findViewById(R.id.global_touch);
        // Returning false from the listener below lets the touch still reach the child views.
        // onUserInteraction also runs it, for touches that child views consume before it.
        global_touch.setOnTouchListener(logOffTouchListener = (v, event) -> {
            // Any touch restarts the auto log-off countdown when it is enabled
            final boolean logOffCheck = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("log_off_check", false);
            Log.i("logOffCheck", logOffCheck + "");
            // When log-off is disabled the touch leaves the timer alone; onResume is where a
            // running countdown is cancelled unconditionally.
            if (logOffCheck) {
                // Both branches start a new countdown; the cancel only stops the old one first so
                // two countdowns never run at once from this path.
                if (logOffCountdown_timer != null) {
                    logOffCountdown_timer.cancel();
                    resetAutoLogOffTimer();
                } else {
                    resetAutoLogOffTimer();
                }
            }
            return false;
        });

        // The info and status fragments come from the activity_hawk layout by tag; statusFragment
        // is cached and fetched again by the getters below when it is detached.
        FragmentManager fm = getSupportFragmentManager();
        infoFragment = (Fragment_InfoArea) fm.findFragmentByTag("fragment_info");
        statusFragment = getStatusbarFragment();

        contentArea = (FrameLayout) findViewById(R.id.content);

        modeSelectionStub = (ViewStub) findViewById(R.id.mode_selection_stub);
        // A ViewStub can be inflated only once and is replaced by the inflated panel, so the
        // resulting view is kept in modeSelection for all later toggles.
        modeSelection = modeSelectionStub.inflate();
        setSelectionViewsListener(modeSelection);

        modeSelection.setVisibility(View.GONE);
        // Tapping the panel outside its three options hides it again.
        modeSelection.setOnClickListener(v -> toggelModeSelection());

        networkChangeReceiver = new NetworkChangeReceiver();
        //BLE
        buildGoogleApiClient();
        // buildGoogleApiClient above must run first, because this passes mGoogleApiClient into the
        // controller.
        buildBluetoothManager();
        final Device device = new Device(this);
        // On launch in Bluetooth mode, a saved probe unit that is known and differs from the
        // server unit shows the warning and drops the connection. Example: saved unit 2 with
        // server unit 1 warns and disconnects; a saved unit of -1 skips the check.
        if (MeasurementMode.getMeasurementMode(getBaseContext()) == MeasurementMode.MODE_BLUETOOTH && device.getDeviceUnit() != -1
                && device.getDeviceUnit() != CommonUtilities.getTempunitServer(this)) {
            deviceSettingsIncompatible();
            bluetoothManager.disconnect(null);
        }
    }

    /**
     * All three options share one listener that dispatches on the view id.
     */
    private void setSelectionViewsListener(View view) {
        TextView textViewBle = (TextView) view.findViewById(R.id.mode_ble);
        TextView textViewManual = (TextView) view.findViewById(R.id.mode_manual);
        TextView textViewChange = (TextView) view.findViewById(R.id.mode_change_bt);

        textViewBle.setOnClickListener(ModeSelectionClickListener);
        textViewManual.setOnClickListener(ModeSelectionClickListener);
        textViewChange.setOnClickListener(ModeSelectionClickListener);
    }

    /**
     * Each branch ends by toggling the panel, which hides it because it had to be visible to be
     * clicked.
     */
    private View.OnClickListener ModeSelectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mode_ble: {
                    MeasurementMode.setMeasurementMode(HawkActivity.this, MeasurementMode.MODE_BLUETOOTH);
                    getActionbarFragment().setMode(MeasurementMode.MODE_BLUETOOTH);

                    final Device device = new Device(HawkActivity.this);
                    // Passes when a probe was just picked in the scan dialog, when no unit is
                    // saved (-1), or when the saved unit equals the server unit; any other case
                    // shows the warning instead of connecting.
                    if ("comark".equals("hawk") || isNewDeviceSelected || (device.getDeviceUnit() == -1 || device.getDeviceUnit() == CommonUtilities.getTempunitServer(HawkActivity.this))) {
                        isNewDeviceSelected = false;
                        // With Bluetooth already on, the chain starts at the location step;
                        // otherwise the Bluetooth checks run first and reach location through the
                        // callbacks below.
                        if (bluetoothManager.isEnabled()) {
                            bluetoothManager.checkLocationRequirements();
                        } else {
                            bluetoothManager.checkBluetoothRequirements();
                        }
                    } else {
                        deviceSettingsIncompatible();
                        // This break leaves the switch without broadcasting Bluetooth mode, but
                        // the panel is still hidden after the switch.
                        break;
                    }
                    modeBroadcast(MeasurementMode.MODE_BLUETOOTH);
                    break;
                }
                case R.id.mode_manual:
                    MeasurementMode.setMeasurementMode(HawkActivity.this, MeasurementMode.MODE_MANUAL);
                    getActionbarFragment().setMode(MeasurementMode.MODE_MANUAL);
                    statusFragment.setStatus(HawkActivity.this, "Manual mode active", false);
                    // Discovery callbacks are cleared before disconnecting, so scan results no
                    // longer reach this screen in manual mode.
                    bluetoothManager.setDiscoveryCallbacks(null);
                    bluetoothManager.disconnect(true);
                    // Reset so that a later return to Bluetooth compares units again on the first
                    // packet.
                    temperatureMismatch = false;
                    Log.e("Mismatch in manual mode", " = " + temperatureMismatch);
                    modeBroadcast(MeasurementMode.MODE_MANUAL);
                    break;
                case R.id.mode_change_bt:
                    MeasurementMode.setMeasurementMode(HawkActivity.this, MeasurementMode.MODE_CHANGE_PROBE);
                    getActionbarFragment().setMode(MeasurementMode.MODE_CHANGE_PROBE);
                    if (bluetoothManager.isEnabled()) {
                        statusFragment.setStatus(HawkActivity.this, "Select a device", false);
                        // The current probe is dropped before the location check; once location is
                        // ready, gpsState calls checkPreviousState, which opens the scan dialog in
                        // change-probe mode.
                        bluetoothManager.disconnect(null);
                        bluetoothManager.checkLocationRequirements();
                    } else {
                        bluetoothManager.checkBluetoothRequirements();
                    }
                    break;
            }
            toggelModeSelection();
        }
    };

    /**
     * Registers this activity for connection, device-state and data callbacks; every status change
     * handled below arrives through them.
     */
    private void buildBluetoothManager() {
        bluetoothManager = new BluetoothController(this);
        bluetoothManager.setGoogleApiClient(mGoogleApiClient);
        bluetoothManager.setConnectionCallbacks(this);
        bluetoothManager.setConnectedDeviceStateCallbacks(this);
        bluetoothManager.setDataCallbacks(this);
    }

    /**
     * The client carries only the location API; onResume connects it and onStop disconnects and
     * nulls it, so a fresh one is built on the next resume.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.e(StateCodes.LOGTAG,"Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Walks every stored thermometer and compares its serial, ignoring case, with the saved probe
     * address; the loop does not stop at a match, so the last match wins, and -1 means none.
     * Example: serials "AA:01" with id 4 and "aa:01" with id 9 against address "Aa:01" return 9.
     */
    public int findThermometerId(int resultCode) {
        final List<Thermometers> thermometer_list = db.getAllThermometers();
        Device device = new Device(this);
        String scan_address = device.getDeviceAddress();
        int id_thermometer = -1;

        for (Thermometers c : thermometer_list) {
            if (c.getThermometerSerial().equalsIgnoreCase(scan_address))
                id_thermometer = c.getThermometerId();
        }
        return id_thermometer;
    }

    public void flattenInfoArea() {
        infoFragment.flattenBackground();
    }

    /**
     * Returns the static value, so it reflects the latest launch extra or restored state of any
     * HawkActivity instance.
     */
    public int getDepartmentId() {
        return departmentId;
    }

    @Override
    public void logout() {
        // Only asks for confirmation; nothing is cleared or stopped until YES is pressed.
        popUpMessageLogout(HawkActivity.this, "Log out?", " Logout current user and return to login screen");
    }

    private void popUpMessageLogout(Context context, String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title).setMessage(message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Database.log("popUpMessageExit - CALLING US STOPSERVICES");
                        // Off the root screen, the back press first pops this screen before the
                        // provision screen is opened.
                        if (!isRoot) {
                            onBackPressed();
                        }

                        // EXIT_APP is sent as a global broadcast; CLEAR_TOP then brings an
                        // existing Activity_Provision forward and removes the activities above it
                        // in the task.
                        Intent stopService = new Intent(Activity_Provision.EXIT_APP);
                        sendBroadcast(stopService);
                        Intent login = new Intent(HawkActivity.this, Activity_Provision.class);
                        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(login);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();

        // The built dialog is not shown directly here; it is passed to Utils.setDialogButtons
        // together with the button flags.
        Utils.setDialogButtons(this, alertDialog, true, true, false);
    }

    @Override
    public void navigateBack() {
        // Returns to the declared parent activity within the same task, with a right-sliding
        // transition.
        NavUtils.navigateUpFromSameTask(this);
        overridePendingTransition(R.anim.slide_in_move_right, R.anim.slide_out_move_right);
    }

    @Override
    public void onBackPressed() {
        // On the root screen back asks to exit instead of leaving; cookies are removed in both
        // cases, even if the user then answers NO.
        if (!isRoot) {
            super.onBackPressed();
        } else {
            popUpMessageExit(HawkActivity.this, null, "Exit Application?");
        }
        CookieManager.getInstance().removeAllCookie();
    }

    private void resetAutoLogOffTimer() {
        Log.i("calling... HawkActivity", "resetAutoLogOffTimer()");
        // Fires once after CommonUtilities.LogOffInterval milliseconds; onTick is empty, so the
        // one-second interval produces no visible effect.
        logOffCountdown_timer = new CountDownTimer(CommonUtilities.LogOffInterval, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            // Ends the session: disables auto log-off, drops cookies and the current user and
            // department, then relaunches the launcher activity in a fresh task so no screen of
            // the old session remains.
            public void onFinish() {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // commit writes synchronously, so the flag is already off before the relaunched
                // screens read preferences.
                prefs.edit().putBoolean("log_off_check", false).commit();
                CookieManager.getInstance().removeAllCookie();
                Activity_Checks.currentUserName = "";
                Activity_Checks.currentDepartment = "";
                Intent mStartActivity = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                // NEW_TASK together with CLEAR_TASK empties the existing task before the launcher
                // activity starts.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both receivers are registered in onResume, so they are unregistered here, pairing each
        // resume with a pause.
        unregisterReceiver(receiver);
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the saved department overrides any value onCreate took from the
        // intent extras.
        departmentId = savedInstanceState.getInt("departmentId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop stops scanning, disconnects and stops state detection, so the next resume must
        // rerun the Bluetooth checks and the next packet must compare units again.
        bleConnectivityOnResume = true;
        temperatureMismatch = false;

        if (bluetoothManager != null) {
            bluetoothManager.stopScanning();
            bluetoothManager.disconnect(null);
            bluetoothManager.unregisterStateDetection();
        }

        // Nulled so that onResume builds a new client before connecting.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregisterReceiver call in onPause, so it is registered once per resume.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The client is null after onStop, so it is rebuilt here before connect.
        if (mGoogleApiClient == null) {
            buildGoogleApiClient();
        }
        mGoogleApiClient.connect();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean logOffCheck = prefs.getBoolean("log_off_check", false);
        // log_off_timer
        if (logOffCountdown_timer != null)
            logOffCountdown_timer.cancel();
        // The cancel above already stopped any running countdown, so with log-off enabled a fresh
        // countdown starts on every resume, and with it disabled none runs.
        if (logOffCheck) {
            if (logOffCountdown_timer != null) {
                logOffCountdown_timer.cancel();
                resetAutoLogOffTimer();
            } else {
                resetAutoLogOffTimer();
            }
        }

        // The receiver is given this activity as its DatabaseCallback; onDatabaseUpdate is empty
        // here and left for subclasses to override.
        IntentFilter filter = new IntentFilter("database_update");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A new ResponseReceiver is made on each resume and unregistered in onPause.
        receiver = new ResponseReceiver(this);
        registerReceiver(receiver, filter);

        // Stores the time of the latest resume of any HawkActivity under "lastSeen".
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("lastSeen", System.currentTimeMillis()).commit();

        setInfoMessage();

        // Registered here and unregistered in onStop, matching the Bluetooth teardown there.
        bluetoothManager.registerStateDetection();

        switch (MeasurementMode.getMeasurementMode(getBaseContext())) {
            case MeasurementMode.MODE_BLUETOOTH:
                getActionbarFragment().setMode(MeasurementMode.MODE_BLUETOOTH);

                // With Bluetooth off and a saved probe that has a name, the status shows it as
                // disconnected; an empty name leaves the status as it was.
                if (!bluetoothManager.isEnabled() && !bluetoothManager.getSavedDevice().getDeviceName().isEmpty())
                    statusFragment.setStatus(this, "Disconnected " + bluetoothManager.getSavedDevice().getDeviceName(), false);

                // Only the first resume after creation or after a stop triggers the check; a
                // resume without a stop in between keeps the current connection.
                if (bleConnectivityOnResume) {
                    BluetoothController.log("onResume BLE requirement check");
                    bleConnectivityOnResume = false;
                    bluetoothManager.disconnect(null);
                    bluetoothManager.checkBluetoothRequirements();
                }
                break;
            case MeasurementMode.MODE_MANUAL:
                getActionbarFragment().setMode(MeasurementMode.MODE_MANUAL);
                statusFragment.setStatus(this, "Manual mode active", false);
                // Same steps as the panel's manual option, except that the disconnect passes null
                // and the panel is not toggled.
                bluetoothManager.setDiscoveryCallbacks(null);
                bluetoothManager.disconnect(null);
                temperatureMismatch = false;
                Log.e("Mismatch in manual mode", " = " + temperatureMismatch);
                modeBroadcast(MeasurementMode.MODE_MANUAL);
                break;
            case MeasurementMode.MODE_CHANGE_PROBE:
                getActionbarFragment().setMode(MeasurementMode.MODE_CHANGE_PROBE);
                // Same steps as the panel's change-probe option, so resuming in that mode restarts
                // the probe selection.
                if (bluetoothManager.isEnabled()) {
                    statusFragment.setStatus(this, "Select a device", false);
                    bluetoothManager.disconnect(null);
                    bluetoothManager.checkLocationRequirements();
                } else {
                    bluetoothManager.checkBluetoothRequirements();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("departmentId", departmentId);
    }

    private void popUpMessageExit(Context context, String title, String message) {
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(context);
        }
        alertDialogBuilder.setTitle(title).setMessage(message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Database.log("popUpMessageExit - CALLING US STOPSERVICES");
                        CommonUtilities.clearUpdateNotification(HawkActivity.this);
                        Intent stopService = new Intent(Activity_Provision.EXIT_APP);
                        sendBroadcast(stopService);
                        if (logOffCountdown_timer != null) {
                            logOffCountdown_timer.cancel();
                            // log_off_timer
                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            prefs.edit().putBoolean("log_off_check", false).commit();
                        }

                        stopConnectionService();
                        finish();

                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        Utils.setDialogButtons(this, alertDialog, true, true, false);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Subclass content replaces whatever the frame held, so a second call swaps layouts
        // instead of stacking them, while the shell from activity_hawk stays.
        contentArea.removeAllViews();
        View.inflate(this, layoutResID, contentArea);
    }

    @Override
    public final void setContentView(View view) {
        contentArea.removeAllViews();
        contentArea.addView(view);
    }

    /**
     * Example: user "user1" with department "Kitchen" gives the logged_in_as_d text for user1
     * followed by ", Kitchen"; an empty user with "Kitchen" gives just ", Kitchen", and both empty
     * set an empty text.
     */
    protected final void setInfoMessage() {
        if (displayLoggedInInfo()) {
            String username = Activity_Checks.currentUserName;
            String department = Activity_Checks.currentDepartment;

            StringBuilder info = new StringBuilder();

            if (!TextUtils.isEmpty(username)) {
                info.append(getString(R.string.logged_in_as_d, username));
            }
            if (!TextUtils.isEmpty(department)) {
                info.append(", " + department);
            }
            infoFragment.setInfoText(info.toString());
        }
    }

    public void setInfoTitle(String title) {
        infoFragment.setInfoTitle(title);
    }

    /**
     * Both setTitle overloads send the title into the info fragment instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setInfoTitle(title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setInfoTitle(getString(titleId));
    }

    /**
     * Final so every screen uses the same dialog; subclasses vary only its text through
     * getHelpMessage.
     */
    @Override
    public final void showHelpDialog() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

        helpBuilder.setMessage(getHelpMessage())
                .setTitle(R.string.help);

        helpBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog help = helpBuilder.create();
        Utils.setDialogButtons(this, help, true, false, false);
    }

    @Override
    public final void showInfoDialog() {
        AlertDialog.Builder infoBuilder = new AlertDialog.Builder(this);

        infoBuilder.setMessage(makeInfoMessage())
                .setTitle(R.string.app_info);

        infoBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog help = infoBuilder.create();
        Utils.setDialogButtons(this, help, true, false, false);
    }

    /**
     * Missing preferences fall back to "unknown" or "Not known", and each part ends with a blank
     * line before the next.
     */
    private CharSequence makeInfoMessage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String uuid = prefs.getString("uuid", "unknown");
        String serialNumber = prefs.getString("hardware_serial_number", "Not known");
        String barcode = prefs.getString("barcode", "unknown");

        String uuidString = "UUID: " + uuid + "\n\n";
        String serialString = "Serial: " + serialNumber + "\n\n";
        String barcodeString = "License: " + barcode + "\n\n";

        return new StringBuilder()
                .append("Version: 1.0.1(2)")
                .append("\n\n").append(serialString)
                .append(barcodeString)
                .append(uuidString)
                .toString();
    }

    /**
     * Hook for subclasses; returning false makes setInfoMessage leave the info text untouched.
     */
    protected boolean displayLoggedInInfo() {
        return true;
    }

    /**
     * Default help text, shown by showHelpDialog unless a subclass overrides this.
     */
    protected CharSequence getHelpMessage() {
        return "This section is under construction. Further help explaining the functionality this section will be displayed here";
    }

    @Override
    public void onDatabaseUpdate() {
    }

    /**
     * After this, back navigates instead of prompting to exit, and the action bar shows its back
     * button.
     */
    protected void showMainMenu() {
        isRoot = false;
        subScreen = true;
        getActionbarFragment().showBackButton();
    }

    @Override
    public void onUserInteraction() {
        // Records the last input time for every interaction, and restarts the log-off countdown
        // through the touch listener, also for touches that buttons and lists consume.
        lastInputTime = System.currentTimeMillis();
        // The listener reads neither its view nor its event, so a null event is enough to restart
        // the countdown here.
        logOffTouchListener.onTouch(global_touch, null);
    }

    @Override
    public void logoff() {
        // Same session reset as the countdown's onFinish, but it also stops the connection service
        // and leaves the log_off_check preference unchanged.
        CookieManager.getInstance().removeAllCookie();
        Activity_Checks.currentUserName = "";
        Activity_Checks.currentDepartment = "";
        bluetoothManager.stopConnectionService();
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    public void exit() {
        // The dialog appears and cookies are removed at once, before the user answers.
        popUpMessageExit(HawkActivity.this, null, "Exit Application?");
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void refresh() {
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        Intent broadcast = new Intent(Activity_Login.REFRESH_BROADCAST);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void gpsState(int errorCode) {
        switch (errorCode) {
            // Manual mode ignores location readiness; Bluetooth and change-probe modes go on to
            // reconnect or scan.
            case StateCodes.LOCATION_READY:
                if (MeasurementMode.getMeasurementMode(getBaseContext()) != MeasurementMode.MODE_MANUAL)
                    checkPreviousState();
                break;
            case StateCodes.LOCATION_CHECK_AGAIN:
                // The controller reported that location must be checked again, so the check is
                // rerun.
                bluetoothManager.checkLocationRequirements();
                break;
        }
    }

    @Override
    public void bleConnectionState(int errorCode) {
        switch (errorCode) {
            // Refusing to turn on Bluetooth falls back to manual mode with the same steps the
            // panel's manual option uses.
            case StateCodes.BLUETOOTH_REFUSED:

                ToastClass.showToastInMiddle(HawkActivity.this, "Turn ON Bluetooth to connect with Probe.");
                MeasurementMode.setMeasurementMode(HawkActivity.this, MeasurementMode.MODE_MANUAL);
                getActionbarFragment().setMode(MeasurementMode.MODE_MANUAL);
                statusFragment.setStatus(HawkActivity.this, "Manual mode active", false);
                bluetoothManager.setDiscoveryCallbacks(null);
                bluetoothManager.disconnect(true);
                temperatureMismatch = false;
                Log.e("Mismatch in manual mode", " = " + temperatureMismatch);
                modeBroadcast(MeasurementMode.MODE_MANUAL);
                break;
        }
    }

    @Override
    public void permissionState(int errorCode) {
        switch (errorCode) {
            case StateCodes.PERMISSION_DENIED:
                // A denial is only logged here; onPermissionsDenied is where the settings dialog
                // is shown.
                BluetoothController.log("location permission error");
                break;
            case StateCodes.PERMISSION_GRANTED:
                // Once permission is granted the location check continues the chain.
                bluetoothManager.checkLocationRequirements();
                break;
        }
    }

    @Override
    public void bleDeviceConnectionState(int errorCode) {
        switch (errorCode) {
            case StateCodes.BLUETOOTH_TURNED_ON:
                // Turning Bluetooth on resumes the chain only in Bluetooth mode with a saved probe
                // address; in other cases nothing happens.
                if (MeasurementMode.getMeasurementMode(HawkActivity.this) == MeasurementMode.MODE_BLUETOOTH && !bluetoothManager.getSavedDevice().getDeviceAddress().isEmpty())
                    bluetoothManager.checkLocationRequirements();
                break;
            case StateCodes.BLUETOOTH_TURNED_OFF:
                statusFragment.setStatus(this, "Disconnected " + bluetoothManager.getSavedDevice().getDeviceName(), false);
                // The scan dialog is a framework fragment found by the tag scan uses; any failure
                // while dismissing it is logged and otherwise ignored.
                try {
                    ScanDeviceFragment scanDeviceDialogFragment =
                            (ScanDeviceFragment) getFragmentManager().findFragmentByTag("ScanDeviceFragment");
                    if (scanDeviceDialogFragment != null) {
                        scanDeviceDialogFragment.dismiss();
                    }
                } catch (Exception ex) {
                    BluetoothController.log("scan visible even on bluetooth disconnected" + ex.getMessage());
                }
                break;
        }
    }

    @Override
    public void connectedDeviceState(int errorCode) {
        switch (errorCode) {
            case StateCodes.DEVICE_CONNECTED:
                // The status is marked connected, and an open scan dialog is closed by dismissing
                // its Dialog object.
                statusFragment.setStatus(this, "Connected " + bluetoothManager.getSavedDevice().getDeviceName(), true);
                try {
                    ScanDeviceFragment scanDeviceDialogFragment =
                            (ScanDeviceFragment) getFragmentManager().findFragmentByTag("ScanDeviceFragment");
                    if (scanDeviceDialogFragment != null) {
                        scanDeviceDialogFragment.getDialog().dismiss();
                    }
                } catch (Exception ex) {
                    BluetoothController.log("scan visible even on device disconnected" + ex.getMessage());
                }
                break;
            case StateCodes.DEVICE_DISCONNECTED:
                // Only in Bluetooth mode does a lost probe update the status and, with Bluetooth
                // on, open the scan dialog for a new pick.
                if (MeasurementMode.getMeasurementMode(HawkActivity.this) == MeasurementMode.MODE_BLUETOOTH) {
                    statusFragment.setStatus(this, "Disconnected " + bluetoothManager.getSavedDevice().getDeviceName(), false);
                    if (bluetoothManager.isEnabled())
                        scan();
                }
                break;
            // Code 122 is routed to the unit-mismatch warning.
            case 122:
                deviceSettingsIncompatible();
                break;
            case StateCodes.DEVICE_RECONNECTING:
                if (!bluetoothManager.getSavedDevice().getDeviceAddress().isEmpty() && MeasurementMode.getMeasurementMode(getBaseContext()) == MeasurementMode.MODE_BLUETOOTH)
                    statusFragment.setStatus(this, "Re-connecting " + bluetoothManager.getSavedDevice().getDeviceName(), false);

                // The Bluetooth check runs for every reconnecting report, whatever the mode; the
                // status line changes only in Bluetooth mode with a saved address.
                bluetoothManager.checkBluetoothRequirements();
                break;
        }
    }

    /**
     * Bluetooth mode with a saved address connects straight to that probe; without one, or in
     * change-probe mode, the scan dialog opens; manual mode does nothing.
     */
    protected void checkPreviousState() {
        if (MeasurementMode.getMeasurementMode(getBaseContext()) == MeasurementMode.MODE_BLUETOOTH) {
            if (!bluetoothManager.getSavedDevice().getDeviceAddress().isEmpty()) {
                BluetoothController.log("last connection: " + bluetoothManager.getSavedDevice().getDeviceAddress());
                getActionbarFragment().setMode(MeasurementMode.MODE_BLUETOOTH);
                if ("comark".equals("hawk")) {
                    statusFragment.setStatus(this, (bluetoothManager.isServiceConnected() ? "Connected " : "Connecting to ")
                            + bluetoothManager.getSavedDevice().getDeviceName(), true);
                } else {
                    statusFragment.setStatus(this, "Connecting to " + bluetoothManager.getSavedDevice().getDeviceName(), false);
                }
                bluetoothManager.connectToDevice(bluetoothManager.getSavedDevice());
            } else {
                statusFragment.setStatus(this, "No device connected", false);
                scan();
            }
        } else if (MeasurementMode.getMeasurementMode(getBaseContext()) == MeasurementMode.MODE_CHANGE_PROBE) {
            scan();
        }
    }

    /**
     * At most one scan dialog exists under the tag; an older one is detached from its listener and
     * dismissed before the new one is shown.
     */
    private void scan() {
        ScanDeviceFragment scanDeviceFragment =
                (ScanDeviceFragment) getFragmentManager().findFragmentByTag("ScanDeviceFragment");
        if (scanDeviceFragment != null) {
            scanDeviceFragment.setScanDeviceListener(null);
            scanDeviceFragment.getDialog().dismiss();
        }

        scanDeviceFragment = new ScanDeviceFragment();
        scanDeviceFragment.setScanDeviceListener(new ScanDeviceFragment.ScanDeviceListener() {
            @Override
            public void onDeviceSelected(BluetoothDevice device) {
                // Marks a fresh pick so the next Bluetooth choice in the panel skips the unit
                // comparison, and resets the per-connection unit check.
                isNewDeviceSelected = true;
                temperatureMismatch = false;
                // Registers the probe with the server for the current department before connecting
                // to it.
                RegisterProbeService.registerProbeOnServer(HawkActivity.this, getDepartmentId());
                // getName can be null for an unnamed device, which leaves an empty name in the
                // status text.
                String deviceName = device.getName() != null && !device.getName().isEmpty() ? device.getName() : "";
                statusFragment.setStatus(HawkActivity.this, "Connecting to " + deviceName, false);
                bluetoothManager.connectToDevice(device);
                // A pick made in change-probe mode completes the change, so the mode returns to
                // Bluetooth.
                if (MeasurementMode.getMeasurementMode(HawkActivity.this) == MeasurementMode.MODE_CHANGE_PROBE) {
                    MeasurementMode.setMeasurementMode(getBaseContext(), MeasurementMode.MODE_BLUETOOTH);
                    if (!getActionbarFragment().isAdded()) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        getActionbarFragment().setMode(MeasurementMode.MODE_BLUETOOTH);
                    } else
                        getActionbarFragment().setMode(MeasurementMode.MODE_BLUETOOTH);
                }
            }

            @Override
            public void onScanDismissed() {
                try {
                    if (MeasurementMode.getMeasurementMode(getBaseContext()) == MeasurementMode.MODE_BLUETOOTH) {
                        BluetoothController.log("isDeviceConnected: " + bluetoothManager.isDeviceConnected());
                        // With no saved probe, or with a live connection, Bluetooth mode stays; a
                        // saved but unconnected probe makes the screen fall back to manual mode.
                        if (bluetoothManager.getSavedDevice().getDeviceAddress().isEmpty() || bluetoothManager.isDeviceConnected()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            getActionbarFragment().setMode(MeasurementMode.MODE_BLUETOOTH);
                        } else {
                            BluetoothController.log("manual mode started");
                            try {
                                getActionbarFragment().setMode(MeasurementMode.MODE_MANUAL);
                                statusFragment.setStatus(HawkActivity.this, "Manual mode active", false);
                                sendScanBroadcast(MeasurementMode.MODE_MANUAL);
                                MeasurementMode.setMeasurementMode(HawkActivity.this, MeasurementMode.MODE_MANUAL);
                            } catch (Exception er) {
                                BluetoothController.log("scan dismiss error: " + er.getMessage());
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                statusFragment = (Fragment_Thermometer_Status) fragmentManager.findFragmentByTag("fragment_status");
                                getActionbarFragment().setMode(MeasurementMode.MODE_MANUAL);
                                statusFragment.setStatus(HawkActivity.this, "Manual mode active", false);
                                sendScanBroadcast(MeasurementMode.MODE_MANUAL);
                                MeasurementMode.setMeasurementMode(HawkActivity.this, MeasurementMode.MODE_MANUAL);
                            }
                        }

                    } else {
                        // Any other mode, such as change-probe closed without a pick, ends in
                        // manual mode.
                        try {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            statusFragment = (Fragment_Thermometer_Status) fragmentManager.findFragmentByTag("fragment_status");
                            getActionbarFragment().setMode(MeasurementMode.MODE_MANUAL);
                            statusFragment.setStatus(HawkActivity.this, "Manual mode active", false);
                            MeasurementMode.setMeasurementMode(HawkActivity.this, MeasurementMode.MODE_MANUAL);
                        } catch (Exception er) {
                            BluetoothController.log("scan dismiss error: mode other. " + er.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    BluetoothController.log("exception HawkActivity: " + ex.getMessage());
                }
            }
        });
        try {
            // show can throw, for example after the activity state is saved; the exception is
            // printed and no dialog appears.
            scanDeviceFragment.show(getFragmentManager(), "ScanDeviceFragment");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the return from the settings dialog opened in
        // onPermissionsDenied, is forwarded to the controller after the framework handles it.
        bluetoothManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void askLocationPermission() {
        BluetoothController.log("askLocationPermission");
        requestLocationPermission();
    }

    /**
     * EasyPermissions calls this method again once the PERMISSION_LOCATION request is granted, so
     * the location check resumes even though onPermissionsGranted is empty.
     */
    @AfterPermissionGranted(StateCodes.PERMISSION_LOCATION)
    public void requestLocationPermission() {
        try {
            // Any exception from either path is only logged, which leaves the chain stopped at
            // this step.
            if (EasyPermissions.hasPermissions(this, StateCodes.PermissionLocation)) {
                BluetoothController.log("checking loction requirement");
                bluetoothManager.checkLocationRequirements();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.request_location_state), StateCodes.PERMISSION_LOCATION, StateCodes.PermissionLocation);
            }
        } catch (Exception ex) {
            Log.e("scan permission error", "error: " + ex.getMessage());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * The settings dialog uses the same request code as the permission request, so its result
     * comes back through onActivityResult to the controller.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // This will display a dialog directing them to enable the permission in app settings.
        new AppSettingsDialog.Builder(this).setTitle(getString(R.string.rationale_ask_again))
                .setPositiveButton(getString(R.string.setting)).setNegativeButton(getString(R.string.cancel))
                .setRequestCode(StateCodes.PERMISSION_LOCATION).build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied and
        // to the method annotated for this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Sends a global "Broadcast_Scan" intent carrying the new mode; it is used only when the scan
     * dialog closes into manual mode.
     */
    private void sendScanBroadcast(int mode) {
        Intent broadcastIntent = new Intent("Broadcast_Scan");
        broadcastIntent.putExtra("mode", mode);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Each data packet marks the probe as connected in the status when it is not shown so already,
     * then runs the one-time unit check.
     */
    @Override
    public void onDataReceived(Data data) {
        if (statusFragment != null) {
            if (!statusFragment.isConnected())
                statusFragment.setStatus(this, "Connected " + bluetoothManager.getSavedDevice().getDeviceName(), true);
        }

        // The flag is set before comparing, so the comparison runs once per connection. Example:
        // server unit 1 and probe unit 2 on the first packet show the warning and disconnect;
        // later packets skip this block until the flag is reset.
        if (!temperatureMismatch) {
            Log.e("temperatureMismatch", " = " + temperatureMismatch);
            temperatureMismatch = true;
            if (!"comark".equals("hawk")) {
                Device deviceData = new Device(this);
                if ((deviceData.getDeviceUnit() != CommonUtilities.getTempunitServer(this))) {
                    deviceSettingsIncompatible();
                    bluetoothManager.disconnect(null);
                }
            }
        }
    }

    /**
     * Reuses the cached fragment while it is attached; otherwise it is looked up again by tag,
     * which yields null if no such fragment exists.
     */
    private Fragment_Actionbar getActionbarFragment() {
        if (actionbarFragment == null || !actionbarFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            actionbarFragment = (Fragment_Actionbar) fm.findFragmentByTag("fragment_actionbar");
        }
        return actionbarFragment;
    }

    private Fragment_Thermometer_Status getStatusbarFragment() {
        if (statusFragment == null || !statusFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            statusFragment = (Fragment_Thermometer_Status) fm.findFragmentByTag("fragment_status");
        }
        return statusFragment;
    }

    /**
     * Toggles rather than only showing, so a second call hides the panel again.
     */
    public void showModeSelection() {
        toggelModeSelection();
    }

    private void toggelModeSelection() {
        if (isModeSelectionVisible) {
            isModeSelectionVisible = false;
            modeSelection.setVisibility(View.GONE);
        } else {
            isModeSelectionVisible = true;
            modeSelection.setVisibility(View.VISIBLE);
        }
    }

    protected void stopConnectionService() {
        bluetoothManager.stopConnectionService();
    }

    /**
     * Sends the mode only when modeChangeBroadcast has been set to true.
     */
    private void modeBroadcast(int mode) {
        if (modeChangeBroadcast) {
            Intent intent = new Intent("ModeBroadcast");
            intent.putExtra("mode", mode);
            sendBroadcast(intent);
        }
    }

    /**
     * Warns only when the saved probe unit differs from the server unit; units 1, 2 and 3 each
     * pick their own message, and any other differing unit shows the dialog with the empty message
     * it started with.
     */
    private void deviceSettingsIncompatible() {
        if (!"comark".equals("hawk")) {
            int tempunitServer = CommonUtilities.getTempunitServer(this);
            int deviceunit = new Device(getBaseContext()).getDeviceUnit();
            String msg = "";
            if ((tempunitServer != deviceunit)) {
                switch (deviceunit) {
                    case 1:
                        msg = getResources().getString(R.string.probe_temp_type_message);
                        break;
                    case 2:
                        msg = getResources().getString(R.string.probe_temp_type_message_c);
                        break;
                    case 3:
                        msg = getResources().getString(R.string.probe_temp_type_message_unknown);
                        break;
                }
                showDialog(msg);
            }
        }
    }

    /**
     * Returns early while a previous warning is still showing, so repeated mismatch reports
     * produce a single dialog.
     */
    private void showDialog(final String msg) {
        if (mALertDiaolog != null && mALertDiaolog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only OK closes it, and OK always switches to manual mode.
        builder.setMessage(msg)
                .setTitle("Warning: " + new Device(getBaseContext()).getDeviceName())
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes an open thermometer dialog tagged "dialog" before the mode
                        // changes; any failure is logged and the switch still happens.
                        try {
                            Fragment_Thermometer thermometerDialogFragment =
                                    (Fragment_Thermometer) getSupportFragmentManager().findFragmentByTag("dialog");
                            if (thermometerDialogFragment != null) {
                                thermometerDialogFragment.getDialog().dismiss();
                            }

                        } catch (Exception ex) {
                            BluetoothController.log("scan visible even on bluetooth disconnected" + ex.getMessage());
                        }

                        {
                            // Same manual switch as the panel's manual option, which also resets
                            // the unit check for the next Bluetooth connection.
                            MeasurementMode.setMeasurementMode(HawkActivity.this, MeasurementMode.MODE_MANUAL);
                            getActionbarFragment().setMode(MeasurementMode.MODE_MANUAL);
                            statusFragment.setStatus(HawkActivity.this, "Manual mode active", false);
                            bluetoothManager.setDiscoveryCallbacks(null);
                            bluetoothManager.disconnect(true);
                            temperatureMismatch = false;
                            Log.e("Mismatch in manual mode", " = " + temperatureMismatch);
                            modeBroadcast(MeasurementMode.MODE_MANUAL);
                        }
                    }
                });
        mALertDiaolog = builder.create();
        Utils.setDialogButtons(this, mALertDiaolog, true, false, false);
    }
}
