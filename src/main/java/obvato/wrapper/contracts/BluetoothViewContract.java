package obvato.wrapper.contracts;

import android.bluetooth.BluetoothDevice;

import obvato.wrapper.model.Data;

/**
 * Callbacks a screen implements to follow the requirement checks, the connection and the
 * readings. The int codes are the ones in StateCodes.
 */
public interface BluetoothViewContract {

    interface ConnectionStateCallbacks {
        void gpsState(int errorCode);

        void bleConnectionState(int errorCode);

        void permissionState(int errorCode);

        void bleDeviceConnectionState(int errorCode);

        void askLocationPermission();
    }

    interface ConnectedDeviceStateCallbacks {
        void connectedDeviceState(int errorCode);
    }

    interface CommunicationCallbacks {
        void onDataReceived(Data data);
    }

    interface DiscoveryCallbacks {
        void onDeviceDiscovered(BluetoothDevice device);
    }
}
