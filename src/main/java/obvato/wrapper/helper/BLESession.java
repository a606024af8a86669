package obvato.wrapper.helper;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The services of the connected device, each with its characteristics in the device's order.
 * Filled when service discovery ends and read by ConnectionService on each descriptor write.
 */
public class BLESession {
    public static HashMap<UUID, ArrayList<BluetoothGattCharacteristic>> servicemap = new HashMap<>();
}
