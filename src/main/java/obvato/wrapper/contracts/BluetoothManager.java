package obvato.wrapper.contracts;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import obvato.wrapper.model.Device;

/**
 * What a screen uses to check the Bluetooth requirements, find and connect a probe and receive
 * its readings. Not to be confused with android.bluetooth.BluetoothManager.
 */
public interface BluetoothManager {
    void setGoogleApiClient(GoogleApiClient googleApiClient);

    void setConnectionCallbacks(BluetoothViewContract.ConnectionStateCallbacks connectionCallbacks);

    void setConnectedDeviceStateCallbacks(BluetoothViewContract.ConnectedDeviceStateCallbacks connectedDeviceStateCallbacks);

    void setDataCallbacks(BluetoothViewContract.CommunicationCallbacks dataCallbacks);

    void setDiscoveryCallbacks(BluetoothViewContract.DiscoveryCallbacks discoveryCallbacks);

    boolean isEnabled();

    void checkBluetoothRequirements();

    void checkLocationRequirements();

    /**
     * null only disconnects and keeps the connection for reuse; true also closes it.
     */
    void disconnect(Boolean close);

    void stopScanning();

    void registerStateDetection();

    void unregisterStateDetection();

    Device getSavedDevice();

    void connectToDevice(Device device);

    void connectToDevice(BluetoothDevice device);

    boolean isDeviceConnected();

    boolean isServiceConnected();

    void stopConnectionService();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
