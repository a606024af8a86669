package obvato.wrapper.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import obvato.wrapper.connectionstates.StateCodes;
import obvato.wrapper.contracts.BluetoothManager;
import obvato.wrapper.contracts.BluetoothViewContract;
import obvato.wrapper.model.Data;
import obvato.wrapper.model.Device;
import obvato.wrapper.service.ConnectionService;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runs the requirement chain (Bluetooth on, location permission, location on), the probe scan and
 * the connection through ConnectionService, and turns ConnectionService's broadcasts into the
 * StateCodes and readings sent to the screen's callbacks. Requests it starts come back through
 * onActivityResult, which the activity must forward.
 */
public class BluetoothController implements BluetoothManager {

    private static final String ACTION_GATT_CONNECTED = "obvato.wrapper.bluetooth.le.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "obvato.wrapper.bluetooth.le.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "obvato.wrapper.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "obvato.wrapper.bluetooth.le.ACTION_DATA_AVAILABLE";
    private static final String EXTRA_DATA = "obvato.wrapper.bluetooth.le.EXTRA_DATA";
    private static final String RECORDED_DATA = "obvato.wrapper.bluetooth.le.Recorded_Data";

    /**
     * One scan for the whole process: the scan dialog starts it with its own controller, and the
     * activity's controller can stop it or cut off its results.
     */
    private static BluetoothViewContract.DiscoveryCallbacks discoveryCallbacks;
    private static boolean scanning = false;
    private static final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) ->
            // Older systems call back on a binder thread, so the device is handed on from the
            // main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (discoveryCallbacks != null) {
                    discoveryCallbacks.onDeviceDiscovered(device);
                }
            });

    private final Activity activity;
    // Kept for the caller; the location check uses LocationManager, so it needs no Play services.
    private GoogleApiClient googleApiClient;
    private BluetoothViewContract.ConnectionStateCallbacks connectionCallbacks;
    private BluetoothViewContract.ConnectedDeviceStateCallbacks connectedDeviceStateCallbacks;
    private BluetoothViewContract.CommunicationCallbacks dataCallbacks;
    private boolean stateDetectionRegistered = false;
    // True from connectToDevice until disconnect, so that a drop nobody asked for can be told
    // apart from one that disconnect caused.
    private boolean connectionWanted = false;
    private boolean deviceConnected = false;
    /**
     * ConnectionService holds one connection for the whole app, and a screen that is left stops
     * after the next one has connected: the connects of all controllers are counted, so that a
     * controller can tell whether another one has asked for the connection since its own.
     */
    private static int connectRequests = 0;
    private int connectRequest = 0;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    connectionCallbacks.bleDeviceConnectionState(StateCodes.BLUETOOTH_TURNED_ON);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    // The connection does not outlive the adapter: it is released so that the
                    // next connect builds a new one.
                    connectionWanted = false;
                    deviceConnected = false;
                    ConnectionService.getInstance(activity).close();
                    connectionCallbacks.bleDeviceConnectionState(StateCodes.BLUETOOTH_TURNED_OFF);
                }
            } else if (ACTION_GATT_CONNECTED.equals(action)) {
                deviceConnected = true;
                connectedDeviceStateCallbacks.connectedDeviceState(StateCodes.DEVICE_CONNECTED);
            } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
                boolean wasConnected = deviceConnected;
                deviceConnected = false;
                if (!connectionWanted) {
                    log("disconnected on request");
                } else if (wasConnected) {
                    // The link was lost.
                    connectedDeviceStateCallbacks.connectedDeviceState(StateCodes.DEVICE_DISCONNECTED);
                } else {
                    // The attempt failed before the link came up: try again.
                    connectedDeviceStateCallbacks.connectedDeviceState(StateCodes.DEVICE_RECONNECTING);
                }
            } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                enableTemperatureUpdates();
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                Data data = new Data();
                data.setValue(intent.getStringExtra(EXTRA_DATA));
                data.setRecorded(intent.getBooleanExtra(RECORDED_DATA, false));
                dataCallbacks.onDataReceived(data);
            }
        }
    };

    public BluetoothController(Activity activity) {
        this.activity = activity;
    }

    public static void log(String message) {
        Log.d(StateCodes.LOGTAG, message);
    }

    @Override
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    public void setConnectionCallbacks(BluetoothViewContract.ConnectionStateCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    @Override
    public void setConnectedDeviceStateCallbacks(BluetoothViewContract.ConnectedDeviceStateCallbacks connectedDeviceStateCallbacks) {
        this.connectedDeviceStateCallbacks = connectedDeviceStateCallbacks;
    }

    @Override
    public void setDataCallbacks(BluetoothViewContract.CommunicationCallbacks dataCallbacks) {
        this.dataCallbacks = dataCallbacks;
    }

    @Override
    public void setDiscoveryCallbacks(BluetoothViewContract.DiscoveryCallbacks discoveryCallbacks) {
        BluetoothController.discoveryCallbacks = discoveryCallbacks;
    }

    @Override
    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to turn Bluetooth on if it is off (the answer comes to onActivityResult);
     * otherwise goes on with the location requirements.
     */
    @Override
    public void checkBluetoothRequirements() {
        if (isEnabled()) {
            checkLocationRequirements();
        } else {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    StateCodes.REQUEST_ENABLE_BLUETOOTH);
        }
    }

    /**
     * Without the location permission the screen is asked to request it; with it, location must
     * be on (else its settings are opened) before gpsState(LOCATION_READY) lets the screen scan or
     * connect.
     */
    @Override
    public void checkLocationRequirements() {
        if (!EasyPermissions.hasPermissions(activity, StateCodes.PermissionLocation)) {
            connectionCallbacks.askLocationPermission();
        } else if (isLocationEnabled()) {
            connectionCallbacks.gpsState(StateCodes.LOCATION_READY);
        } else {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    StateCodes.REQUEST_LOCATION_SETTINGS);
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case StateCodes.REQUEST_ENABLE_BLUETOOTH:
                if (resultCode == Activity.RESULT_OK) {
                    checkLocationRequirements();
                } else {
                    connectionCallbacks.bleConnectionState(StateCodes.BLUETOOTH_REFUSED);
                }
                break;
            case StateCodes.REQUEST_LOCATION_SETTINGS:
                // The settings screen returns no answer, so the location state is read again; if
                // it is still off, the chain stops here.
                if (isLocationEnabled()) {
                    connectionCallbacks.gpsState(StateCodes.LOCATION_CHECK_AGAIN);
                }
                break;
            case StateCodes.PERMISSION_LOCATION:
                // Back from the app settings the screen opens after a denial.
                connectionCallbacks.permissionState(EasyPermissions.hasPermissions(activity, StateCodes.PermissionLocation)
                        ? StateCodes.PERMISSION_GRANTED : StateCodes.PERMISSION_DENIED);
                break;
        }
    }

    /**
     * Reports every device found to the discovery callbacks until stopScanning.
     */
    public void startScanning() {
        stopScanning();
        scanning = BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
    }

    @Override
    public void stopScanning() {
        if (scanning) {
            scanning = false;
            // The scan ends with the adapter, and stopping it on a switched-off adapter throws.
            if (isEnabled()) {
                BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
            }
        }
    }

    /**
     * Safe to call on every resume: it registers once until unregisterStateDetection.
     */
    @Override
    public void registerStateDetection() {
        if (stateDetectionRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_DATA_AVAILABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(stateReceiver, filter);
        }
        stateDetectionRegistered = true;
    }

    @Override
    public void unregisterStateDetection() {
        if (stateDetectionRegistered) {
            activity.unregisterReceiver(stateReceiver);
            stateDetectionRegistered = false;
        }
    }

    @Override
    public Device getSavedDevice() {
        return new Device(activity);
    }

    @Override
    public void connectToDevice(Device device) {
        connect(device.getDeviceAddress());
    }

    /**
     * Saves the picked device first: the status texts, the probe registration and the saved
     * checks all read it from the Device preferences.
     */
    @Override
    public void connectToDevice(BluetoothDevice device) {
        Device savedDevice = getSavedDevice();
        savedDevice.setDeviceName(device.getName());
        savedDevice.setDeviceAddress(device.getAddress());
        connect(device.getAddress());
    }

    private void connect(String address) {
        ConnectionService connectionService = ConnectionService.getInstance(activity);
        if (connectionService.initialize()) {
            connectRequest = ++connectRequests;
            connectionWanted = connectionService.connect(address);
        }
    }

    /**
     * Fills BLESession.servicemap and switches on the thermometer's updates. Only one descriptor
     * write may be pending, so the live readings (a notifying characteristic) go first, and
     * ConnectionService.onDescriptorWrite then switches on the indication of the service's first
     * characteristic, the temperature measurement. Without a notifying one, that indication is
     * switched on directly.
     */
    private void enableTemperatureUpdates() {
        ConnectionService connectionService = ConnectionService.getInstance(activity);
        List<BluetoothGattService> services = connectionService.getSupportedGattServices();
        if (services == null) {
            return;
        }
        BLESession.servicemap.clear();
        ArrayList<BluetoothGattCharacteristic> thermometer = null;
        for (BluetoothGattService service : services) {
            ArrayList<BluetoothGattCharacteristic> characteristics = new ArrayList<>(service.getCharacteristics());
            BLESession.servicemap.put(service.getUuid(), characteristics);
            if (service.getUuid().toString().contains("1809") && !characteristics.isEmpty()) {
                thermometer = characteristics;
            }
        }
        if (thermometer == null) {
            log("no thermometer service");
            return;
        }
        for (BluetoothGattCharacteristic characteristic : thermometer) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                connectionService.setCharacteristicNotification(characteristic, true);
                return;
            }
        }
        connectionService.setCharacteristicIndication(thermometer.get(0), true);
    }

    @Override
    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    @Override
    public boolean isServiceConnected() {
        return ConnectionService.getInstance(activity).isServiceConnected();
    }

    /**
     * null only disconnects and keeps the connection for a later connect to the same address, and
     * leaves alone a connection that another controller has asked for since; true also closes it.
     */
    @Override
    public void disconnect(Boolean close) {
        connectionWanted = false;
        deviceConnected = false;
        if (close == null && connectRequest != connectRequests) {
            return;
        }
        ConnectionService connectionService = ConnectionService.getInstance(activity);
        connectionService.disconnect();
        if (Boolean.TRUE.equals(close)) {
            connectionService.close();
        }
    }

    @Override
    public void stopConnectionService() {
        disconnect(true);
    }
}
