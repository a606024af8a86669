package obvato.wrapper.connectionstates;

import android.Manifest;

/**
 * Codes passed to the BluetoothViewContract callbacks, the request codes whose results come back
 * through onActivityResult, and the location permissions a BLE scan needs.
 */
public class StateCodes {
    public static final String LOGTAG = "BLEWrapper";

    public static String[] PermissionLocation = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    // Request codes
    public static final int REQUEST_ENABLE_BLUETOOTH = 1;
    public static final int REQUEST_LOCATION_SETTINGS = 2;
    // Also the code of the permission request and of the app-settings dialog in HawkActivity.
    public static final int PERMISSION_LOCATION = 126;

    // bleConnectionState
    public static final int BLUETOOTH_REFUSED = 102;

    // permissionState
    public static final int PERMISSION_DENIED = 202;
    public static final int PERMISSION_GRANTED = 203;

    // gpsState
    public static final int LOCATION_READY = 204;
    public static final int LOCATION_CHECK_AGAIN = 205;

    // bleDeviceConnectionState
    public static final int BLUETOOTH_TURNED_ON = 401;
    public static final int BLUETOOTH_TURNED_OFF = 402;

    // connectedDeviceState
    public static final int DEVICE_CONNECTED = 501;
    public static final int DEVICE_DISCONNECTED = 502;
    public static final int DEVICE_RECONNECTING = 503;
}
