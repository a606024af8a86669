/*
 * Groups listener interfaces for a permission result and for service events: connection state as
 * text, received Data, and a compatibility result flag.
 */
package obvato.wrapper.service;

import obvato.wrapper.model.Data;

public interface BLEServiceCallbacks {
    interface PermissionCallback {
        void onPermissionResult(int resultFlag);
    }

    interface ServiceCallbacks {
        void onGattConnectionState(String connectionState);

        void onDataReceived(Data data);

        void deviceCompatibility(int resultFlag);
    }
}
