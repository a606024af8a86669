/*
 * Hosts the probe calibration screen. onCreate reuses or builds a Fragment_Calibrate_Probe, gives
 * it the first attached probe from the dummy Database, and places it in the container. The
 * activity registers itself for Bluetooth device-state callbacks and passes readings and
 * connection changes on as the local broadcasts "RECEIVED_DATA" and "DeviceConnection", which the
 * fragment's receivers consume. calibrationFragment must be assigned before calibrateProbe runs,
 * because that method dereferences it.
 */
package com.fenvalix.hawk.calibration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.Probe;

import obvato.wrapper.connectionstates.StateCodes;
import obvato.wrapper.contracts.BluetoothViewContract;
import obvato.wrapper.model.Data;

public class Activity_Calibrate extends HawkActivity implements BluetoothViewContract.ConnectedDeviceStateCallbacks {

    private static final String FRAGMENT_CALIBRATE = "calibrate";
    private static final String FRAGMENT_SUMMARY = "summary";
    private Fragment_Calibrate_Probe calibrationFragment;

    /**
     * Takes index 0 of the attached probes, or null when the list is null or empty. The fragment
     * also calls this when its own probe is null, and changeProbe then fills the fragment's field.
     * Each call also commits a new replace transaction.
     */
    public void calibrateProbe() {
        Database _database = Database.getInstance(this);
        Probe probe = null;
        if (_database.getAttachedProbe() != null && _database.getAttachedProbe().size() > 0) {
            probe = _database.getAttachedProbe().get(0);
        }

        switchFragment(false);
        calibrationFragment.changeProbe(probe);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_measure);

        showMainMenu();

        // Looking the fragment up by tag first reuses the one the FragmentManager restored after
        // recreation, instead of adding a second copy.
        calibrationFragment = (Fragment_Calibrate_Probe) getSupportFragmentManager().findFragmentByTag(FRAGMENT_CALIBRATE);
        if (calibrationFragment == null)
            calibrationFragment = new Fragment_Calibrate_Probe();

        calibrateProbe();
        bluetoothManager.setConnectedDeviceStateCallbacks(this);
        modeChangeBroadcast = true;
    }

    /**
     * toSummary is ignored. The calibration fragment is always shown under FRAGMENT_CALIBRATE,
     * which is the tag onCreate searches for.
     */
    public void switchFragment(boolean toSummary) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, calibrationFragment, FRAGMENT_CALIBRATE).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    @Override
    public void onDataReceived(Data data) {
        super.onDataReceived(data);
        Intent intent = new Intent("RECEIVED_DATA");
        // The fragment reads this back with getSerializableExtra under the same "data" key.
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void connectedDeviceState(int connectedDeviceState) {
        super.connectedDeviceState(connectedDeviceState);

        Intent intent = new Intent("DeviceConnection");

        // Any other state is still broadcast without a "state" extra, and the receiver then treats
        // it as DEVICE_DISCONNECTED.
        switch (connectedDeviceState) {
            case StateCodes.DEVICE_CONNECTED:
                //Device is connected
                intent.putExtra("state", StateCodes.DEVICE_CONNECTED);
                break;

            case StateCodes.DEVICE_DISCONNECTED:
                //Device is disconnected
                intent.putExtra("state", StateCodes.DEVICE_DISCONNECTED);
                break;
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
