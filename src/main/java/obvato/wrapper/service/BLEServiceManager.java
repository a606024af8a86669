/*
 * Contract for a BLE connection manager: register callbacks, initialize, connect to a target,
 * disconnect.
 */
package obvato.wrapper.service;

public interface BLEServiceManager {
    boolean connectTo(Object data);
    void setServiceCallback(BLEServiceCallbacks.ServiceCallbacks serviceCallback);
    void initialize();
    void disconnectService();
}
