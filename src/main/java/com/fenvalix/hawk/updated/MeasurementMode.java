/*
 * Stores which of three measurement modes the app is in as an int in the default shared
 * preferences, under one key shared by the getter and the setter; the getter returns MODE_MANUAL
 * until a mode is saved.
 */
package com.fenvalix.hawk.updated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MeasurementMode {

    public static final int MODE_BLUETOOTH = 1;
    public static final int MODE_MANUAL = 2;
    public static final int MODE_CHANGE_PROBE = 3;

    /**
     * This annotation is kept only in source, so lint checks the setter's callers against the
     * three constants, while the getter returns whatever int was stored.
     */
    @IntDef({MODE_CHANGE_PROBE, MODE_BLUETOOTH, MODE_MANUAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasurementType {
    }
    private static final String modePrefKey = "com.comark.checks.app_mode";

    public static int getMeasurementMode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(modePrefKey, MODE_MANUAL);
    }

    public static void setMeasurementMode(Context context, @MeasurementType int mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(modePrefKey, mode).apply();
    }
}
