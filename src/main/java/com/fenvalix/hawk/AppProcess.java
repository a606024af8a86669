/*
 * Maps a country code stored in the default shared preferences to one of two process types, EU or
 * US, and uses that type to choose display labels for checks and cooling stages.
 * getCountrySelection reads the preference, getProcessType turns it into a type, and getName and
 * coolingStageName each call getProcessType before picking their strings. Nothing is cached, so
 * every call reads the preference again and a changed setting shows up on the next call.
 */
package com.fenvalix.hawk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.dummydatabase.Check;

public class AppProcess {

    /**
     * Reads the key "app_type_check" and falls back to Languages.UK when it is missing;
     * lowercasing makes a stored "US" match the lowercase codes in Languages.
     */
    public static String getCountrySelection(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String localeSelected = preferences.getString("app_type_check", Languages.UK);
        return localeSelected.toLowerCase();
    }

    /**
     * The two values getProcessType can return, which the nested switches below compare against.
     */
    public static class ProcessType {

        public static final String Type_EU = "type_eu";
        public static final String Type_US = "type_us";
    }

    /**
     * Lowercase country codes matched against the preference; UK is also the preference default.
     */
    public static class Languages {
        public static final String UK = "gb";
        public static final String US = "us";
    }

    //    Returns either EU or US based on the selected country
    public static String getProcessType(Context context) {
        // Only "us" yields Type_US; "gb" and any other code, for example "fr", fall to Type_EU.
        String localeSelected = getCountrySelection(context);

        String type;

        switch (localeSelected) {
            case Languages.UK:
                type = ProcessType.Type_EU;
                break;
            case Languages.US:
                type = ProcessType.Type_US;
                break;
            default:
                type = ProcessType.Type_EU;
                break;
        }

        return type;
    }

    /**
     * Switches on the check type, then on the process type, to pick a label; for example a US
     * setting with FOOD_STORAGE returns "Equipment Temp Check". WASTAGE has one label for both
     * types, and any check type not listed returns "Other Checks". Switching on an enum means a
     * null checkType throws NullPointerException.
     */
    public static String getName(Context context, Check.Type checkType) {
        String processType = getProcessType(context);

        switch (checkType) {
            case DELIVERY:
                switch (processType) {
                    // Grouping default with the EU case means any unexpected process type falls
                    // through to the EU label; the same pattern repeats in each inner switch.
                    default:
                    case ProcessType.Type_EU:
                        return "Delivery";
                    case ProcessType.Type_US:
                        return "Receiving";
                }

            case FOOD_STORAGE:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Food Storage";
                    case ProcessType.Type_US:
                        return "Equipment Temp Check";
                }

            case HOT_HOLD:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Hot Hold & Display";
                    case ProcessType.Type_US:
                        return "Hot Holding";
                }
            case HOT_HOLD_TO_COOL:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Hot Hold To Cool";
                    case ProcessType.Type_US:
                        return "Hot Hold to Cooling";
                }
            case REHEAT:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Reheat";
                    case ProcessType.Type_US:
                        return "Reheat";
                }
            case COOKING:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Cooking";
                    case ProcessType.Type_US:
                        return "Cooking Temperatures";
                }
            case CALIBRATE:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Calibration";
                    case ProcessType.Type_US:
                        return "Calibration";
                }
            case COLD_HOLD:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Cold Hold & Display";
                    case ProcessType.Type_US:
                        return "Cold Holding";
                }
            case COOK_TO_COOL:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Cook To Cool";
                    case ProcessType.Type_US:
                        return "Cook to Cooling";
                }
            case CLEANING:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return "Cleaning";
                    case ProcessType.Type_US:
                        return "Sanitation Checks";
                }
            case WASTAGE:
                return "Wastage";
            default:
                return "Other Checks";
        }
    }

    /**
     * Returns three labels, one per cooling stage in order, with embedded newlines so the labels
     * wrap onto two lines; modes other than the two listed return null, which callers must handle.
     */
    public static String[] coolingStageName(Context context, Check_Cooking.Mode mode) {
        String processType = getProcessType(context);

        switch (mode) {
            case COOK_TO_COOL:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return new String[]{"Recently Cooked", "Ambient\nCooling", "Items in the Chiller"};
                    case ProcessType.Type_US:
                        return new String[]{"Recently Cooked", "1st period \nof cooling", "2nd period \nof cooling"};
                }
            case HOT_HOLD_TO_COOL:
                switch (processType) {
                    default:
                    case ProcessType.Type_EU:
                        return new String[]{"Recently Hot Held", "Ambient\nCooling", "Items in the Chiller"};
                    case ProcessType.Type_US:
                        return new String[]{"Recently Hot Held", "1st period \nof cooling", "2nd period \nof cooling"};
                }
            default:
                return null;
        }
    }
}
