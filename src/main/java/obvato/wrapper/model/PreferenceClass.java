/*
 * Lazily opens one private SharedPreferences file and caches it in a static field. The first
 * Context passed creates it, and later calls return the cached instance whatever context they
 * pass.
 */
package obvato.wrapper.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceClass {

    private static final String File = "comark_new_pref";
    private static SharedPreferences sharedPreferences;
    public static SharedPreferences getInstance(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(File, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Returns a new editor each call, so changes persist only once the caller runs apply or commit
     * on it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getInstance(context).edit();
    }

    /**
     * Clears every key in the file, including the stored device name, address and unit.
     */
    public static void clearPreference(Context context) {
        getInstance(context).edit().clear().apply();
    }
}
