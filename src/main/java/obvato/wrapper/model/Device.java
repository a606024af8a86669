/*
 * Keeps the connected device's name, address and unit in the app's shared preferences through
 * PreferenceClass rather than in fields. Each Device holds only a Context, so every instance reads
 * and writes the same stored values, and a value written by one instance is visible to another.
 * Setters use apply(), which updates the in-memory preferences at once and writes to disk in the
 * background.
 */
package obvato.wrapper.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Device {
    /**
     * Preference keys, not values; the name and address setters reach them through this.deviceName
     * and this.deviceAddress because their parameters hide the key names.
     */
    private static final String deviceName = "deviceName";
    private static final  String  deviceAddress = "deviceAddress";
    private static final String deviceUnit = "deviceUnit";
    private Context context;
    public Device(Context context){
        this.context = context;
    }

    public String getDeviceName() {
        SharedPreferences preferenceClass = PreferenceClass.getInstance(context);

        // Returns an empty string when no name has been saved yet.
        return preferenceClass.getString(deviceName,"");
    }

    public void setDeviceName(String deviceName) {
        PreferenceClass.getEditor(context).putString(this.deviceName,deviceName).apply();
    }

    public String getDeviceAddress() {
        SharedPreferences preferenceClass = PreferenceClass.getInstance(context);

        return preferenceClass.getString(deviceAddress,"");
    }

    public void setDeviceAddress(String deviceAddress) {
        PreferenceClass.getEditor(context).putString(this.deviceAddress,deviceAddress).apply();
    }

    public int getDeviceUnit() {
        SharedPreferences preferenceClass = PreferenceClass.getInstance(context);
        // Returns -1 when no unit has been stored; ConnectionService stores 1 for Celsius and 2
        // for Fahrenheit.
        return preferenceClass.getInt(deviceUnit, -1);
    }

    public void setDeviceUnit(int deviceUnit) {
        PreferenceClass.getEditor(context).putInt(this.deviceUnit, deviceUnit).apply();
    }
    @Override
    public String toString() {
        return "device name: "+this.deviceName+", address: "+ this.deviceAddress;
    }
}
