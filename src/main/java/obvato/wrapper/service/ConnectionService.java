/*
 * Singleton that runs one Bluetooth LE GATT connection and reports its events as app-wide
 * broadcast intents sent through the application context. Callers get the instance, call
 * initialize, then connect with an address; the GATT callback broadcasts connect and disconnect,
 * starts service discovery once connected, and turns each read or changed characteristic into a
 * temperature reading string. Each descriptor write also enables indications on the first
 * characteristic of every Health Thermometer service listed in BLESession.servicemap. The
 * broadcast path stores the decoded unit through Device and sets the connected flag, which close
 * clears.
 */
package obvato.wrapper.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import obvato.wrapper.connectionstates.Attributes;
import obvato.wrapper.helper.BLESession;
import obvato.wrapper.helper.BluetoothController;
import obvato.wrapper.model.Device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ConnectionService {

    private static final String TAG = ConnectionService.class.getSimpleName();
    /**
     * Set only on the first getInstance call; broadcasts and Device use it.
     */
    private static Context mContext;
    private static ConnectionService connectionService;

    /**
     * Static and filled by initialize; the other methods treat a null adapter as "not initialized"
     * and return early.
     */
    private static BluetoothManager mBluetoothManager;
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Address of the last new connection, used by connect to reuse the existing GATT object for
     * the same device.
     */
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set true when a characteristic read succeeds or a reading is broadcast, and false by close.
     */
    private boolean isServiceConnected = false;

    /**
     * Later calls ignore their context. The application context is kept so the singleton does not
     * hold on to an activity.
     */
    public static ConnectionService getInstance(Context context) {
        if (connectionService == null) {
            connectionService = new ConnectionService();
            mContext = context.getApplicationContext();
        }
        return connectionService;

    }

    // Implements callback methods for GATT events
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange
                (BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            // Service discovery starts only after the connected broadcast; the logged boolean
            // tells whether the discovery request was started, and its result arrives in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = "obvato.wrapper.bluetooth.le.ACTION_GATT_CONNECTED";

                broadcastUpdate(intentAction);
                BluetoothController.log("Connected to GATT server.");
                BluetoothController.log("Attempting to start service discovery:" +
                        mBluetoothGatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                BluetoothController.log("Disconnected from GATT server.");
                intentAction = "obvato.wrapper.bluetooth.le.ACTION_GATT_DISCONNECTED";
                broadcastUpdate(intentAction);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure only a log line is written and no broadcast is sent, so receivers never
            // learn that discovery failed.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate("obvato.wrapper.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            } else {
                BluetoothController.log("onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // Statuses other than success and failure are dropped without a log.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothController.log("onCharacteristicRead" + characteristic.getUuid() + ", " + characteristic.getValue());
                setServiceConnected(true);
                broadcastUpdate("obvato.wrapper.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
            } else if (status == BluetoothGatt.GATT_FAILURE) {
                BluetoothController.log("onCharacteristicRead: failed to read");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Notifications and indications arrive here without a status, so every change is
            // decoded and broadcast.
            BluetoothController.log("onCharacteristicChanged" + characteristic.getUuid() + ", " + characteristic.getValue());
            broadcastUpdate("obvato.wrapper.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {


            // Runs on every descriptor write: for each service whose UUID contains "1809",
            // indications are turned on for its first characteristic, unless this write was that
            // characteristic's own.
            Iterator<Map.Entry<UUID, ArrayList<BluetoothGattCharacteristic>>> it = BLESession.servicemap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, ArrayList<BluetoothGattCharacteristic>> entry = it.next();
                UUID key = entry.getKey();
                ArrayList<BluetoothGattCharacteristic> value = entry.getValue();


                // The comparison is by object identity: the characteristic whose own descriptor
                // just finished writing is skipped. Each list in the map must hold at least one
                // element, since get(0) is called without a check.
                if (key.toString().contains("1809") && value.get(0) != descriptor.getCharacteristic()) {
                    BluetoothGattCharacteristic temperature = value.get(0);
                    // This starts another descriptor write, whose completion calls
                    // onDescriptorWrite again.
                    setCharacteristicIndication(temperature, true);
                }
            }

        }
    };
    /**
     * Temperature Measurement characteristic (0x2A1C) of the Health Thermometer service (0x1809);
     * only readings from it are flagged as recorded.
     */
    public static final UUID TEMPERATURE_MEASUREMENT =
            UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb");

    /**
     * Sends a broadcast carrying only the action, for receivers registered for that action string.
     */
    private void broadcastUpdate(final String action) {
        Intent intent = new Intent(action);
        mContext.sendBroadcast(intent);
    }


    /**
     * Decodes the value as a thermometer measurement: byte 0 holds flags, and bytes 1 to 4 hold an
     * 11073 FLOAT. This layout is applied to every characteristic routed here, whatever its UUID.
     */
    private void broadcastUpdate(final String action,
                                 final BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);

        byte[] data = characteristic.getValue();


        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data)
                stringBuilder.append(String.format("%02X ", byteChar));
        }

        // Bit 0 of byte 0 selects the unit: 0 means Celsius, 1 means Fahrenheit. The other bits
        // only tell which optional fields (time stamp, temperature type) follow the value.
        final int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) & 1;

        // FORMAT_FLOAT reads a 24-bit signed mantissa and an 8-bit signed exponent as mantissa
        // times ten to the exponent; bytes 71 01 00 FF give 369 × 10^-1 = 36.9.
        final float tempFloat = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 1);

        // 8388607 is 0x7FFFFF, the mantissa the FLOAT format reserves for "not a number"; such a
        // reading is reported as 9999.0 instead.
        float temperature = tempFloat == 8388607.0f ? 9999.0f : tempFloat;


        // Joining with spaces and splitting again leaves the float's text in values[0], for
        // example "36.9" for 36.9f, since that text holds no space.
        String tempData = temperature + " " + flag + " " + "1";
        String[] values = tempData.split(" ");

        String reading = "";
        // The flag was masked with & 1, so it is 0 or 1. A flags byte of 0x01 with 98.4 gives
        // "98.4°F" and stores unit 2; 0x00 with 36.9 gives "36.9°C" and stores unit 1.
        if (flag == 0) {
            reading = values[0] + "\u00B0C";
            Device device = new Device(mContext);
            device.setDeviceUnit(1);

            Log.e("Probe unit", "Celsius");
        } else if (flag == 1) {
            reading = values[0] + "\u00B0F";
            Device device = new Device(mContext);
            device.setDeviceUnit(2);
            Log.e("Probe unit", "Fahrenheit");
        } else {
            Device device = new Device(mContext);
            device.setDeviceUnit(3);
        }

        // Only the Temperature Measurement characteristic gets the recorded extra; other
        // characteristics are broadcast without it.
        if (characteristic.getUuid().equals(TEMPERATURE_MEASUREMENT)) {
            BluetoothController.log(reading + " is recorded data");
            intent.putExtra("obvato.wrapper.bluetooth.le.Recorded_Data", true);
        }
        // The reading text goes into EXTRA_DATA for every broadcast, including the 9999.0 "not a
        // number" case.
        intent.putExtra("obvato.wrapper.bluetooth.le.EXTRA_DATA", reading);
        setServiceConnected(true);

        mContext.sendBroadcast(intent);
    }

    public class LocalBinder extends Binder {
        public ConnectionService getService() {
            return ConnectionService.this;
        }
    }

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    /**
     * Must succeed before connect and the other GATT calls, which return early while the adapter
     * is null. The manager is cached after the first success, but the adapter is fetched again on
     * each call. Returns false when the system has no Bluetooth service or adapter.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            BluetoothController.log("Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Returning true means only that a connection attempt started; the real result arrives later
     * as a connected or disconnected broadcast from onConnectionStateChange.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            BluetoothController.log("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            BluetoothController.log("Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                BluetoothController.log("connection to Gatt - true");
                return true;
            } else {
                BluetoothController.log("connection to Gatt - false");
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            BluetoothController.log("Device not found.  Unable to connect.");
            return false;
        }
// We want to directly connect to the device, so we are setting the autoConnect
// parameter to false.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        BluetoothController.log("Trying to create a new connection.");
        // Stored after connectGatt, so the next connect call with this address takes the reuse
        // path above.
        mBluetoothDeviceAddress = address;

        return true;
    }

    /**
     * Keeps the GATT object so connect can reconnect through it; close is what releases it.
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            BluetoothController.log("BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * Nulling the GATT object makes the next connect build a new connection even for the same
     * address. If close throws, the exception is only logged and the field keeps its old object.
     */
    public void close() {
        BluetoothController.log("ConnectionService closed");
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        try {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            setServiceConnected(false);
        } catch (Exception e) {
            BluetoothController.log("dead object: " + e.getMessage());
        }
    }

    /**
     * The read is asynchronous; its value arrives in onCharacteristicRead, which decodes and
     * broadcasts it.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            BluetoothController.log("BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * setCharacteristicNotification only routes callbacks inside the app; writing the client
     * configuration descriptor is what tells the device to send notifications. The descriptor is
     * used without a null check, so the characteristic must carry one.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            BluetoothController.log("BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                UUID.fromString(Attributes.CLIENT_CHARACTERISTIC_CONFIG));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Returns null before the first connect or after close; the list is filled only after service
     * discovery completes.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getServices();
    }

    /**
     * Unlike the notification variant, this does not check the adapter or GATT first, so it must
     * run only while a connection object exists, as it does from onDescriptorWrite. A missing
     * descriptor is logged and no write is made.
     */
    public void setCharacteristicIndication(BluetoothGattCharacteristic characteristic,
                                            boolean enabled) {
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                UUID.fromString(Attributes.CLIENT_CHARACTERISTIC_CONFIG));

        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        } else {
            BluetoothController.log("****************************Descriptor Null :" + descriptor);
            BluetoothController.log("Could not enable indications for " + characteristic.getUuid());
        }
    }

    public boolean isServiceConnected() {
        return isServiceConnected;
    }

    /**
     * Set by the read and broadcast paths and cleared by close; no connection state change touches
     * it.
     */
    public void setServiceConnected(boolean serviceConnected) {
        isServiceConnected = serviceConnected;
    }
}
