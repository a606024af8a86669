/*
 * Gathers app-wide constants and static helpers that read and write settings in the default shared
 * preferences, convert and round temperatures, and choose server addresses. Each getter reads the
 * key its setter writes and returns a fixed default when the key is missing. Setters use apply, so
 * the value changes in memory at once and is saved to disk in the background.
 * getTemperatureWithDegrees combines the stored unit, the Celsius-to-Fahrenheit conversion and the
 * one-decimal rounding into display text. The server helpers look up the stored platform through
 * PlatformInfo only inside their first branch.
 */
package com.fenvalix.hawk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.PlatformInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public final class CommonUtilities {

	/**
	 * Preference key for the display unit, read by getTempunit and so by
	 * getTemperatureWithDegrees.
	 */
	private static String KEY_TEMP_UNIT="temp_units";

	/**
	 * A separate key for the server-side unit, so setting one unit never overwrites the other.
	 */
	private static String KEY_TEMP_UNIT_SERVER="temp_units_server";


	public static final String Foodalert_WebsiteUrl = "https://platform-c.example";
	public static final String Foodalert_ServerUrl = Foodalert_WebsiteUrl + "/api/v0/";
	public static final String Foodalert_ServerDomain = "platform-c.example";
	public static final String Foodalert_ServerWithoutHttpUrl = "https://" + Foodalert_ServerDomain + "/api/v0/";

	public static final String Daymark_WebsiteUrl = "https://platform-b.example";
	public static final String Daymark_ServerUrl = Daymark_WebsiteUrl + "/api/v0/";
	public static final String Daymark_ServerDomain = "platform-b.example";
	public static final String Daymark_ServerWithoutHttpUrl = "https://" + Daymark_ServerDomain + "/api/v0/";
	public static final String USA_PROBE ="P250";
	public static final String UK_PROBE ="P125";
	public static final String ADAPTER_LIST="list";
	public static final String ADAPTER_AUTOCOMPLETE="autocomplete";
	public static final String ADAPTER_SEARCHLIST="searchlist";
	public static String ACTION_TEMP_CHANGE = "com.fenvalix.hawk.Temp_CHANGE";
	public static String SOFTWARE_VERSION = "softwareVersion";
	public static String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=com.fenvalix.hawk";
	private static String KEY_UPDATE_APP = "key_update_app";
	/**
	 * Broadcast action sent by displayMessage.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "cloud.DISPLAY_MESSAGE";

	/**
	 * Intent's extras keys.
	 */
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_TITLE = "title";
	public static String DIV_TAG = "</div>";
	/**
	 * Tag used on log messages.
	 */
	public static final String TAG = "HYGIENE_CLOUD";

	/** Network connection timeout, in milliseconds. */
	public static final int NETWORK_CONNECTION_TIMEOUT = 10000;

	/** Log-off interval, in milliseconds. */
	public static final int LogOffInterval = 1800000;

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";


	/**
	 * Unit code compared with the stored unit; getTemperatureWithDegrees shows any other stored
	 * value in Fahrenheit. The field is not final, so assigning to it also changes the default
	 * that both unit getters return.
	 */
	public static int CELSIUS = 1;


	public static final String KeyChecksType = "app_type_check";

	/**
	 * Each of these four keys has a getter that returns 20 when nothing is stored; the setters
	 * store the given value with no range check.
	 */
	public static String KEY_STAGE_ONE_NOTIFICATION_TIME = "stage_one_notification_time";
	public static String KEY_STAGE_TWO_NOTIFICATION_TIME = "stage_two_notification_time";

	public static String KEY_HOT_HOLD_STAGE_ONE_NOTIFICATION_TIME = "stage_hot_hold_one_notification_time";
	public static String KEY_HOT_HOLD_STAGE_TWO_NOTIFICATION_TIME = "stage_hot_hold_two_notification_time";


	/**
	 * Broadcasts an Intent carrying the extras "message" and "title".
	 */
	public static void displayMessage(Context context, String title, String message) {
		// Receivers registered for DISPLAY_MESSAGE_ACTION read the text back through EXTRA_MESSAGE
		// and EXTRA_TITLE; neither value is checked, so null extras are broadcast as given.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_TITLE, title);
		context.sendBroadcast(intent);
	}


	/**
	 * Returns CELSIUS when nothing has been stored.
	 */
	public static int getTempunit(Context context) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(KEY_TEMP_UNIT, CELSIUS);
	}

	public static void setTempUnit(Context context, int temp_unit) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		// Because apply updates the in-memory preferences at once, a getTempunit call right after
		// this already sees the new unit.
		editor.putInt(KEY_TEMP_UNIT, temp_unit).apply();
	}

	public static void setUpdateNotification(Context context, boolean is_update){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_UPDATE_APP,is_update).apply();
	}

	public static boolean getUpdateNotification(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns false until setUpdateNotification has stored a value.
		return prefs.getBoolean(KEY_UPDATE_APP,false);
	}

	public static void clearUpdateNotification(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		// Removing the key, rather than writing false, makes getUpdateNotification fall back to
		// its default of false.
		editor.remove(KEY_UPDATE_APP).apply();
	}



	/**
	 * Kept apart from the local unit, and also defaults to CELSIUS when unset.
	 */
	public static int getTempunitServer(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(KEY_TEMP_UNIT_SERVER, CELSIUS);
	}

	public static void setTempUnitServer(Context context, int temp_unit) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putInt(KEY_TEMP_UNIT_SERVER, temp_unit).apply();
	}

	public static int getStageOneNotificationTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(KEY_STAGE_ONE_NOTIFICATION_TIME, 20);
	}

	public static void setStageOneNotificationTime(Context context, int time) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putInt(KEY_STAGE_ONE_NOTIFICATION_TIME, time).apply();
	}

	public static int getStageTwoNotificationTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(KEY_STAGE_TWO_NOTIFICATION_TIME, 20);
	}

	public static void setStageTwoNotificationTime(Context context, int time) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putInt(KEY_STAGE_TWO_NOTIFICATION_TIME, time).apply();
	}

	public static int getHotHoldStageOneNotificationTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(KEY_HOT_HOLD_STAGE_ONE_NOTIFICATION_TIME, 20);
	}

	public static void setHotHoldStageOneNotificationTime(Context context, int time) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putInt(KEY_HOT_HOLD_STAGE_ONE_NOTIFICATION_TIME, time).apply();
	}

	public static int getHotHoldStageTwoNotificationTime(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(KEY_HOT_HOLD_STAGE_TWO_NOTIFICATION_TIME, 20);
	}

	public static void setHotHoldStageTwoNotificationTime(Context context, int time) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putInt(KEY_HOT_HOLD_STAGE_TWO_NOTIFICATION_TIME, time).apply();
	}

	/**
	 * Method to get double  value upto one decimal point
	 *
	 * @param value double value
	 * @return double value
	 */
	public static double getDoubleValue(double value) {
		// Stays 0 if parsing fails, so a ParseException makes the method return 0.0 instead of
		// throwing.
		double double_value = 0;
		NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
		try {
			// The pattern rounds to one decimal place, and the '.' separator is forced so the text
			// matches the US-locale parser above whatever the device locale; with a comma
			// separator the parser would misread the text.
			DecimalFormat df = new DecimalFormat("0.0");
			DecimalFormatSymbols sym = new DecimalFormatSymbols();
			sym.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(sym);

			// Example: 21.46 formats as "21.5" and parses back to 21.5, and 36.04 gives 36.0.
			double_value = nf2.parse(df.format(value)).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return double_value;
	}

	/**
	 * Method to convert celsius to fahrenheit
	 *
	 * @param celsius value
	 * @return fahrenheit value
	 */
	public static double getFahrenheitFromCelsius(double celsius) {
		// Example: 37 becomes 37 * 9 / 5 + 32 = 98.6.
		double fahrenheit = celsius * 9 / 5 + 32;
		// Rounds to one decimal through text; Locale.US keeps '.' as the decimal point, which
		// Double.parseDouble requires.
		return Double.parseDouble(String.format(Locale.US, "%.1f", fahrenheit));
	}

	/**
	 * Method to convert fahrenheit to celsius
	 *
	 * @param fahrenheit value
	 * @return celsius value
	 */
	public static double getCelsiusFromFahrenheit(double fahrenheit) {
		// Example: 212 gives 180 * 5 / 9 = 100. Unlike the other direction, the result is not
		// rounded.
		double celsius = (fahrenheit - 32) * 5 / 9;
		return Double.parseDouble(String.valueOf(celsius));
	}
	/**
	 * The input is always in Celsius and is converted only for display; a null value throws
	 * NullPointerException when it is unboxed.
	 */
	public static String getTemperatureWithDegrees(Context context, Double tempInCelsius) {
		if (getTempunit(context) == CELSIUS){
			// Example: 21.46 shows as 21.5 followed by the Celsius suffix string resource.
			return getDoubleValue(tempInCelsius) + context.getResources().getString(R.string.temp_in_celsius);
		}else {
			// Converts first and rounds afterwards: 21.46 becomes 70.628, which is rounded to 70.6
			// and followed by the Fahrenheit suffix.
			return getDoubleValue(getFahrenheitFromCelsius(tempInCelsius)) + context.getResources().getString(R.string.temp_in_fahrenheit);
		}
	}

	public static void setLastRecordedCleaningDate(Context context,long date){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor= prefs.edit();
		// Stored under a literal key that only getLastRecordedCleaningDate reads back.
		editor.putLong("cleaning_last_date",date).apply();
	}

	public static long getLastRecordedCleaningDate(Context context){
		Log.e("default date"," = "+getDefaultDate());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

			// Returns 0 when no cleaning date has been stored.
			return prefs.getLong("cleaning_last_date",0);

	}

	public static long getDefaultDate(){
		// The current time in milliseconds, taken from a fresh Calendar.
		return Calendar.getInstance().getTimeInMillis();
	}


	// Only the hawk build picks the server from the stored platform.
	public static String getServerUrl(Context context) {
		if("brand_a".equals("hawk")) {
			// The stored platform name selects that platform's API address; "hawk" and any unknown
			// name fall through to the default platform's address, the same one the else branch
			// returns.
			switch (PlatformInfo.getPlatform(context)) {
				case "daymark":
					return Daymark_ServerUrl;
				case "food_alert":
					return Foodalert_ServerUrl;
				case "hawk":
				default:
					return "https://platform-a.example/api/v0/";
			}
		}else{
			return "https://platform-a.example/api/v0/";
		}
	}

	/**
	 * Makes the same platform choice as getServerUrl, using the constants built from the bare
	 * domain with a prefix added.
	 */
	public static String getServerUrlWithoutHttps(Context context) {
		if("brand_a".equals("hawk")) {
			switch (PlatformInfo.getPlatform(context)) {
				case "daymark":
					return Daymark_ServerWithoutHttpUrl;
				case "food_alert":
					return Foodalert_ServerWithoutHttpUrl;
				case "hawk":
				default:
					return "https://platform-a.example/api/v0/";
			}
		}else{
			return "https://platform-a.example/api/v0/";
	}
	}

	/**
	 * Returns only the host name, with no scheme or path, for the same platform choice.
	 */
	public static String getServerDomain(Context context) {
		if("brand_a".equals("hawk")) {
			switch (PlatformInfo.getPlatform(context)) {
				case "daymark":
					return Daymark_ServerDomain;
				case "food_alert":
					return Foodalert_ServerDomain;
				case "hawk":
				default:
					return "platform-a.example";
			}
		}else{
			return "platform-a.example";
		}
	}

	/**
	 * Returns the site root without the API path, for the same platform choice.
	 */
	public static String getWebsiteUrl(Context context) {
		if("brand_a".equals("hawk")) {
			switch (PlatformInfo.getPlatform(context)) {
				case "daymark":
					return Daymark_WebsiteUrl;
				case "food_alert":
					return Foodalert_WebsiteUrl;
				case "hawk":
				default:
					return "https://platform-a.example";
			}
		}else{
			return "https://platform-a.example";
		}
	}


}
