package com.fenvalix.hawk.database;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The platform this device was provisioned for ("hawk", "daymark" or "food_alert"), kept in the
 * default shared preferences. An unset platform reads as "hawk".
 */
public class PlatformInfo {

    private static final String platformPrefKey = "platform_info.platform";
    private static final String DEFAULT_PLATFORM = "hawk";

    public static String getPlatform(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(platformPrefKey, DEFAULT_PLATFORM);
    }

    public static void setPlatform(Context context, String platform) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(platformPrefKey, platform).apply();
    }
}
