package obvato.wrapper.connectionstates;

/**
 * GATT attribute UUIDs used by the connection service.
 */
public class Attributes {
    // Client Characteristic Configuration descriptor: turns notifications or indications on.
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
