// Stand-in for the Bluetooth Low Energy temperature probe (a device, not code). Test-only: it is
// built on Robolectric's Bluetooth shadows, so pom.xml compiles stubs/test with the tests alone.
// It serves the Health Thermometer service 0x1809 (Temperature Measurement 0x2A1C, indicated;
// Intermediate Temperature 0x2A1E, notified; each with its 0x2902 configuration descriptor),
// advertises to running LE scans, accepts GATT connections while in range and sends readings as
// a probe does: a flags byte (bit 0: Fahrenheit, bit 1: time stamp) then an IEEE-11073 32-bit FLOAT
// and, when flagged, the time stamp.
package com.fenvalix.hawk;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Use: {@code StandInProbe probe = StandInProbe.install("P250", "00:11:22:33:44:55");} (also turns
 * the phone's Bluetooth on), {@code probe.advertise()} while the app's scan dialog is open,
 * {@code idle()} after the app connects (the probe answers on the main looper), then
 * {@code probe.celsius(36.5, true)} / {@code probe.fahrenheit(97.7, false)} and {@code idle()};
 * {@code probe.goAway()} drops the link. A reading reaches the app only once it has switched the
 * characteristic's indication/notification on, as on a real probe. A screen started in mode 1
 * with this probe saved in the Device prefs reconnects to it on resume (location permission
 * granted).
 */
public final class StandInProbe {
    public static final UUID THERMOMETER = uuid(0x1809);
    public static final UUID MEASUREMENT = uuid(0x2A1C);
    public static final UUID INTERMEDIATE = uuid(0x2A1E);
    public static final UUID CONFIG = uuid(0x2902);

    private final BluetoothDevice device;
    private boolean inRange = true;
    /** Set: readings carry a time stamp after the value (flags bit 1), as many probes send them. */
    public boolean timeStamped;

    private StandInProbe(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Turns Bluetooth on and puts the probe in range. It also forgets the app's process-wide
     * Bluetooth state (ConnectionService, the Device prefs cache, the scan), which would otherwise
     * outlive the test's application as it would not outlive a real process.
     */
    public static StandInProbe install(String name, String address) {
        forgetProcessState();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        StandInProbe probe = new StandInProbe(device);
        shadowOf(device).setGattConnectionInterceptor(probe::onConnection);
        return probe;
    }

    /** One advertisement (with the 0x1809 service and the name) to every running LE scan. */
    public void advertise() {
        if (!inRange) return;
        byte[] name = device.getName().getBytes();
        byte[] record = Arrays.copyOf(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x09, 0x18,
                (byte) (name.length + 1), 0x09}, 9 + name.length);
        System.arraycopy(name, 0, record, 9, name.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, record);
        }
    }

    public boolean celsius(double value, boolean recorded) {
        return send(value, false, recorded);
    }

    public boolean fahrenheit(double value, boolean recorded) {
        return send(value, true, recorded);
    }

    /**
     * A recorded reading (the probe's record button) is indicated on 0x2A1C, a live one notified
     * on 0x2A1E. False when no connected client has switched that characteristic on.
     */
    public boolean send(double value, boolean fahrenheit, boolean recorded) {
        int mantissa = (int) Math.round(value * 10);
        byte[] bytes = {(byte) ((fahrenheit ? 1 : 0) | (timeStamped ? 2 : 0)), (byte) mantissa, (byte) (mantissa >> 8),
                (byte) (mantissa >> 16), (byte) -1, (byte) 0xEA, 7, 12, 17, 9, 30, 0}; // 2026-12-17 09:30:00
        if (!timeStamped) bytes = Arrays.copyOf(bytes, 5);
        boolean sent = false;
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
            // getService answers only after the client's service discovery.
            BluetoothGattService service = gatt.getService(THERMOMETER);
            if (!shadowOf(gatt).isConnected() || shadowOf(gatt).isClosed() || service == null) continue;
            BluetoothGattCharacteristic c = service.getCharacteristic(recorded ? MEASUREMENT : INTERMEDIATE);
            byte[] enable = recorded ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            if (Arrays.equals(c.getDescriptor(CONFIG).getValue(), enable)) {
                c.setValue(bytes);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, bytes);
                sent = true;
            }
        }
        return sent;
    }

    /** Out of range: every link drops and new connection attempts get no answer. */
    public void goAway() {
        inRange = false;
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
            if (shadowOf(gatt).isConnected()) shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    private void onConnection(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(THERMOMETER, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_INDICATE));
        service.addCharacteristic(characteristic(INTERMEDIATE, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            shadowOf(gatt).allowCharacteristicNotification(c);
        }
        shadowOf(gatt).addDiscoverableService(service);
        // The link comes up after connectGatt has returned, as on a device.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (inRange && !shadowOf(gatt).isClosed()) shadowOf(gatt).notifyConnection(device.getAddress());
        });
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int property) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, property, 0);
        c.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private static void forgetProcessState() {
        try {
            set("obvato.wrapper.service.ConnectionService", "connectionService", null);
            set("obvato.wrapper.service.ConnectionService", "mContext", null);
            set("obvato.wrapper.service.ConnectionService", "mBluetoothManager", null);
            set("obvato.wrapper.service.ConnectionService", "mBluetoothAdapter", null);
            set("obvato.wrapper.model.PreferenceClass", "sharedPreferences", null);
            set("obvato.wrapper.helper.BluetoothController", "discoveryCallbacks", null);
            set("obvato.wrapper.helper.BluetoothController", "scanning", false);
            set("obvato.wrapper.helper.BluetoothController", "connectRequests", 0);
            Class.forName("obvato.wrapper.helper.BLESession").getField("servicemap").set(null, new java.util.HashMap<>());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(String type, String name, Object value) throws ReflectiveOperationException {
        Field f = Class.forName(type).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
