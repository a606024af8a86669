/*
 * Turns a last-check timestamp into an age category or readable text relative to now, using
 * calendars in the device's configured locale. The Long overloads turn null into TOO_OLD or
 * "Never" and pass everything else to the Date versions. Those versions set one calendar to the
 * timestamp and compare it with a calendar for now moved back by fixed amounts.
 */
package com.fenvalix.hawk.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static DateType getAgeRange(Context context, Long last_check_timestamp) {
        if (last_check_timestamp == null)
            return DateType.TOO_OLD;
        else
            return getAgeRange(context, new Date(last_check_timestamp));
    }

    private static DateType getAgeRange(Context context, Date lastcheckedTimestamp) {

        // Each cutoff is built by moving this second calendar further back from now.
        Calendar previous_check = Calendar.getInstance(context.getResources().getConfiguration().locale);
        previous_check.setTime(lastcheckedTimestamp);

        Calendar diff_to_check = Calendar.getInstance(context.getResources().getConfiguration().locale);
        diff_to_check.add(Calendar.DAY_OF_YEAR, -6);
        boolean is_older_than_6_days = previous_check.before(diff_to_check);

        // The shifts add up, so this second cutoff is now minus 19 days. Example: a check 10 days
        // ago is before only the first cutoff and gives CAUTION; a check 20 days ago gives
        // TOO_OLD.
        diff_to_check.add(Calendar.DAY_OF_YEAR, -13);
        boolean is_older_than_19_days = previous_check.before(diff_to_check);

        if (is_older_than_19_days) {
            return DateType.TOO_OLD;
        } else if (is_older_than_6_days) {
            return DateType.CAUTION;
        } else {
            return DateType.OK;
        }
    }

    public static String prettyPastDate(Context context, Long last_check_timestamp) {
        if (last_check_timestamp == null)
            return "Never";
        else
            return prettyPastDate(context, new Date(last_check_timestamp));

    }

    /**
     * With style true, a timestamp from the last 24 hours shows only its time; anything older, or
     * any call with style false, shows the medium-length date.
     */
    public static String prettyDate(Context context, Date last_check_timestamp, boolean style) {
        Calendar date_to_check = Calendar.getInstance(context.getResources().getConfiguration().locale);
        date_to_check.setTime(last_check_timestamp);

        Calendar diff_to_check = Calendar.getInstance(context.getResources().getConfiguration().locale);
        diff_to_check.add(Calendar.DAY_OF_YEAR, -1);

        boolean is_older_than_a_day = date_to_check.before(diff_to_check);

        if (style && !is_older_than_a_day) {
            return android.text.format.DateFormat.getTimeFormat(context).format(last_check_timestamp);
        } else {
            return android.text.format.DateFormat.getMediumDateFormat(context).format(last_check_timestamp);
        }
    }



    public static String prettyPastDate(Context context, Date last_check_timestamp) {
        if (last_check_timestamp == null)
            return "Never";

        Calendar date_to_check = Calendar.getInstance(context.getResources().getConfiguration().locale);
        date_to_check.setTime(last_check_timestamp);

        Calendar diff_to_check = Calendar.getInstance(context.getResources().getConfiguration().locale);
        // The day shift below is added to this hour shift, so the day cutoff is 25 hours back;
        // between 1 and 25 hours the text counts hours.
        diff_to_check.add(Calendar.HOUR, -1);

        boolean is_older_than_a_hour = date_to_check.before(diff_to_check);

        diff_to_check.add(Calendar.DAY_OF_YEAR, -1);
        boolean is_older_than_a_day = date_to_check.before(diff_to_check);

        java.text.DateFormat date_formater = DateFormat.getMediumDateFormat(context);

        if (is_older_than_a_day)
            return "on " + date_formater.format(last_check_timestamp);
        else if (is_older_than_a_hour) {
            // Hours are counted against now, wrapping past midnight (the same hour is yesterday's).
            // With now at 15:30 and the last check at 12:10 this gives 15 - 12 = 3.
            int last_seen_hour = date_to_check.get(Calendar.HOUR_OF_DAY);
            int current_hour = Calendar.getInstance(context.getResources().getConfiguration().locale).get(Calendar.HOUR_OF_DAY);

            if (current_hour <= last_seen_hour) {
                current_hour += 24;
            }

            return (current_hour - last_seen_hour) + " hour(s) ago";
        } else {
            int last_seen_min = date_to_check.get(Calendar.MINUTE);
            // diff_to_check has only been moved by whole hours and days, so its minute field
            // normally matches the current minute. Example: with now at 10:05 and the last check
            // at 09:50, 5 < 50, so 65 - 50 = 15.
            int current_min = diff_to_check.get(Calendar.MINUTE);

            if (current_min < last_seen_min) {
                current_min += 60;
            }

            return (current_min - last_seen_min) + " minute(s) ago";
        }
    }


    /**
     * The Long is unboxed for the Date, so null throws NullPointerException, unlike
     * prettyPastDate(Long).
     */
    public static CharSequence prettyDate(Context context, Long end_timestamp, boolean style) {
        return prettyDate(context, new Date(end_timestamp), style);
    }

    /**
     * Categories returned by getAgeRange: OK within 6 days, CAUTION up to 19 days, and TOO_OLD for
     * anything older or a missing timestamp.
     */
    public enum DateType {
        OK, CAUTION, TOO_OLD
    }
}
