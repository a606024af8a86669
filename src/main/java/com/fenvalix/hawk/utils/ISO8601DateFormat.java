/*
 * Writes and reads ISO-8601-style timestamp text. format2 builds a string field by field in the
 * device time zone, ending with a numeric offset or Z. format(long) writes UTC text with a space
 * separator and a +0000 offset. parse reads either form back into a Date by fixed character
 * positions, keeping a per-thread cache of the TimeZone objects it looks up. format(Context, …)
 * parses a server timestamp and follows a prefix string with an "over two weeks" label, a date or
 * a time.
 */
package com.fenvalix.hawk.utils;

import android.content.Context;

import com.fenvalix.hawk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ISO8601DateFormat {

    /**
     * Maps zone IDs to TimeZone objects; ThreadLocal gives each thread its own HashMap, so parse
     * can use it without locking.
     */
    private static final ThreadLocal<Map<String, TimeZone>> timezones = new ThreadLocal<Map<String, TimeZone>>();

    public static String format2(Date date) {
        // Uses the default time zone, so the same Date prints with different fields and offsets on
        // devices in different zones.
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        StringBuilder sb = new StringBuilder(28);
        padInt(sb, cal.get(Calendar.YEAR), 4);
        sb.append('-');
        padInt(sb, cal.get(Calendar.MONTH) + 1, 2);
        sb.append('-');
        padInt(sb, cal.get(Calendar.DAY_OF_MONTH), 2);
        sb.append('T');
        padInt(sb, cal.get(Calendar.HOUR_OF_DAY), 2);
        sb.append(':');
        padInt(sb, cal.get(Calendar.MINUTE), 2);
        sb.append(':');
        padInt(sb, cal.get(Calendar.SECOND), 2);
        sb.append('.');
        padInt(sb, cal.get(Calendar.MILLISECOND), 3);
        // Offset in milliseconds for this exact instant, so daylight saving is included.
        int offset = cal.getTimeZone().getOffset(cal.getTimeInMillis());
        if (offset != 0) {
            // Example: +5:30 is 19800000 ms, or 330 minutes, giving hours 5, minutes 30 and
            // "+05:30". Math.abs keeps the digits positive for negative offsets, whose sign is
            // written separately.
            int hours = Math.abs((offset / (60 * 1000)) / 60);
            int minutes = Math.abs((offset / (60 * 1000)) % 60);
            sb.append(offset < 0 ? '-' : '+');
            padInt(sb, hours, 2);
            sb.append(':');
            padInt(sb, minutes, 2);
        } else {
            sb.append('Z');
        }
        return sb.toString();
    }

    /**
     * 0 means now. The output separates date and time with a space and ends with a +0000 style
     * offset; parse below reads this form back.
     */
    public static String format(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        // The zone is fixed to UTC, so the offset written is always +0000.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if(ts == 0) {
            ts = System.currentTimeMillis();
        }
        return sdf.format(new Date(ts));
    }


    public static Date parse(String date) {
        // Expected form: yyyy-MM-ddTHH:mm:ss.SSS (or a space for the T, as format writes it)
        // followed by Z or a +hh:mm or +hhmm offset
        if(String.valueOf(date).equalsIgnoreCase("null")){
            return null;
        }
        // Fields are read at fixed positions and must be zero-padded; a string that is too short
        // throws StringIndexOutOfBoundsException, and a non-digit field throws
        // NumberFormatException.
        int year = Integer.parseInt(date.substring(0, 4));
        if (date.charAt(4) != '-') {
            throw new IndexOutOfBoundsException("Expected - character but found " + date.charAt(4));
        }
        int month = Integer.parseInt(date.substring(5, 7));
        if (date.charAt(7) != '-') {
            throw new IndexOutOfBoundsException("Expected - character but found " + date.charAt(7));
        }
        int day = Integer.parseInt(date.substring(8, 10));
        if (date.charAt(10) != 'T' && date.charAt(10) != ' ') {
            throw new IndexOutOfBoundsException("Expected T character but found " + date.charAt(10));
        }
        int hour = Integer.parseInt(date.substring(11, 13));
        if (date.charAt(13) != ':') {
            throw new IndexOutOfBoundsException("Expected : character but found " + date.charAt(13));
        }
        int minutes = Integer.parseInt(date.substring(14, 16));
        if (date.charAt(16) != ':') {
            throw new IndexOutOfBoundsException("Expected : character but found " + date.charAt(16));
        }
        int seconds = Integer.parseInt(date.substring(17, 19));
        if (date.charAt(19) != '.') {
            throw new IndexOutOfBoundsException("Expected . character but found " + date.charAt(19));
        }
        // Scans forward from the '.' for the first '+', '-' or 'Z'; the characters from position
        // 20 up to it are the fraction. If none is found, index reaches the length and charAt
        // below throws.
        int index = 19;
        for (; index < date.length(); index++) {
            String tvar = String.valueOf(date.charAt(index));
            if (tvar.equals("+") || tvar.equals("-") || tvar.equals("Z") ) {
                break;
            }
        }
        // The fraction is read as a whole number of milliseconds: ".123" is 123 ms, but ".5" is 5
        // ms, not 500.
        int milli = Integer.parseInt(date.substring(20, index));
        char tzIndicator = date.charAt(index);
        String timezoneID;
        switch (tzIndicator) {
            case 'Z':
                timezoneID = "GMT";
                break;
            case '+':
            case '-':
                // A +hhmm offset is read as +hh:mm. getTimeZone returns GMT for unknown IDs and
                // normalises the others, so any ID that comes back different is rejected below.
                timezoneID = "GMT" + date.substring(index).replaceFirst("^([+-]\\d\\d)(\\d\\d)$", "$1:$2");
                break;
            default:
                throw new IndexOutOfBoundsException("Invalid time zone indicator " + tzIndicator);
        }

        // Creates this thread's cache on first use.
        Map<String, TimeZone> tzmap = timezones.get();
        if (tzmap == null) {
            tzmap = new HashMap<String, TimeZone>(4);
            timezones.set(tzmap);
        }
        TimeZone timezone = tzmap.get(timezoneID);
        if (timezone == null) {
            timezone = TimeZone.getTimeZone(timezoneID);
            tzmap.put(timezoneID, timezone);
        }
        if (!timezone.getID().equals(timezoneID)) {
            throw new IndexOutOfBoundsException();
        }
        // The calendar starts at the current time, but every field down to the millisecond is set
        // below, so none of the current time remains.
        Calendar calendar = new GregorianCalendar(timezone);
        // A non-lenient calendar rejects out-of-range fields such as month 13 or minute 60 with an
        // IllegalArgumentException when getTime computes the result, instead of rolling them over.
        calendar.setLenient(false);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, milli);
        return calendar.getTime();
    }

    public static String format(Context context, String timeStamp, int resourceId) {

        Date date = ISO8601DateFormat.parse(timeStamp);
        // UTC calendars have no daylight-saving shifts, so moving back a day is exactly 24 hours.
        Calendar date_to_check = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date_to_check.setTime(date);

        Calendar diff_to_check = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        diff_to_check.add(Calendar.DAY_OF_YEAR, -1);

        boolean is_older_than_a_day = date_to_check.before(diff_to_check);

        // The shifts add up: 1 + 13 puts this cutoff 14 days back.
        diff_to_check.add(Calendar.DAY_OF_YEAR, -13);
        boolean is_older_than_2_weeks = date_to_check.before(diff_to_check);

        String prefix = context.getResources().getString(resourceId);
        String suffix = "";
        // Beyond 14 days the text is only the prefix and the "over two weeks" string, with no
        // date.
        if(is_older_than_2_weeks){
            suffix = " " + context.getResources().getString(R.string.over_two_weeks_ago);
            return prefix + suffix;
        }

        java.text.DateFormat date_formatter = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat time_formatter = android.text.format.DateFormat.getTimeFormat(context);
        // From 1 to 14 days back the device's short date format is used; within a day only the
        // time is shown. suffix is still empty on both paths.
        if (is_older_than_a_day){
            return prefix + suffix + " " + date_formatter.format(date);
        }else {
            return prefix + suffix + " " + time_formatter.format(date);
        }
    }


    /**
     * Left-pads with zeros up to length, and longer values are appended whole. Example: padInt(sb,
     * 7, 2) appends "07", and padInt(sb, 5, 3) appends "005".
     */
    private static void padInt(StringBuilder buffer, int value, int length) {
        String strValue = Integer.toString(value);
        for (int i = length - strValue.length(); i > 0; i--) {
            buffer.append('0');
        }
        buffer.append(strValue);
    }

}
