/*
 * Turns timestamps into age categories and readable strings, either as a relative age or as a
 * locale-formatted date or time. Every Calendar is built with the device configuration's locale
 * and compared against the current time. The Long overloads treat the value as epoch milliseconds,
 * while timeAgo takes epoch seconds. A null timestamp means TOO_OLD or "Never".
 */
package com.jalnevio.comark;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;

import com.fenvalix.hawk.utils.Utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static enum DateType{
		OK, CAUTION, TOO_OLD
	}

	/**
	 * A missing timestamp counts as the oldest category.
	 */
	public static DateType getAgeRange(Context context, Long datetime){
		if (datetime == null){
			return DateType.TOO_OLD;
		}
		return getAgeRange(context, new Date(datetime));
	}

	private static DateType getAgeRange(Context context, Date date) {
		Calendar dateCal=Calendar.getInstance(context.getResources().getConfiguration().locale);
		dateCal.setTime(date);

		Calendar caution=Calendar.getInstance(context.getResources().getConfiguration().locale);
		// The boundary starts six days back, and a date before it is at least CAUTION. After
		// moving it 13 more days (19 in all), a date before it is TOO_OLD. For example, 10 days
		// old gives CAUTION and 20 days gives TOO_OLD.
		caution.add(Calendar.DAY_OF_YEAR, -6);

		boolean isCaution = dateCal.before(caution);

		caution.add(Calendar.DAY_OF_YEAR, -13);

		if (dateCal.before(caution)){
			return DateType.TOO_OLD;
		}else if (isCaution){
			return DateType.CAUTION;
		}else{
			return DateType.OK;
		}
	}


	public static String prettyPastDate(Context context, Long datetime) {
		if (datetime == null){
			return "Never";
		}
		Date d = new Date(datetime);

		Utils.log(context, "Date: "+datetime);
		return prettyPastDate(context, d);
	}

	public static String prettyDate(Context context, Date date , boolean addTime){

		Calendar dateCal=Calendar.getInstance(context.getResources().getConfiguration().locale);
		dateCal.setTime(date);

		Calendar day=Calendar.getInstance(context.getResources().getConfiguration().locale);
		day.add(Calendar.DAY_OF_YEAR, -1);

		boolean isDay = dateCal.before(day);

		// A date more than a day old, or any date when addTime is false, shows as a medium date.
		// Newer dates show only the time.
		if (!addTime || isDay){
			return DateFormat.getMediumDateFormat(context).format(date);
		}
		return DateFormat.getTimeFormat(context).format(date);

	}
	

	/**
	 * Each unit is the whole-number quotient of the difference in seconds, and the first threshold
	 * met picks the wording. For example, 7200 s gives 120 minutes (over 60) and 2 hours, so "2
	 * hrs ago".
	 */
	public static String timeAgo(long time) {

	    Calendar cal = Calendar.getInstance();
	    long now = cal.getTimeInMillis() / 1000;
	    long diff = now - time;
	    int minutes = Math.round(diff / 60);
	    int hours = Math.round(diff / 3600);
	    int days = Math.round(diff / 86400);
	    int weeks = Math.round(diff / 604800);
	    int months = Math.round(diff / 2600640);
	    int years = Math.round(diff / 31207680);
	    if(diff <= 60) {
	      return "just now";
	    }else if(minutes <= 60) {
	      if(minutes == 1) {
	        return "one minute ago";
	      }
	      return minutes + " minutes ago";
	    }else if(hours <= 24) {
	      if(hours == 1) {
	        return "an hour ago";
	      }
	      return hours + " hrs ago";
	    }else if(days <= 7) {
	      if(days == 1) {
	        return "yesterday";
	      }
	      return days + " days ago";
	    }else if(weeks <= 4.3) {
	      if(weeks == 1) {
	        return "a week ago";
	      }
	      return weeks + " weeks ago";
	    }else if(months <= 12) {
	      if(months == 1) {
	        return "a month ago";
	      }
	      return months + " months ago";
	    }else {
	      if(years == 1) {
	        return "one year ago";
	      }
	      return years + " years ago";
	    }

	}

	public static String prettyPastDate(Context context, Date date){

		if (date == null){
			return "Never";
		}

		Calendar dateCal=Calendar.getInstance(context.getResources().getConfiguration().locale);
		dateCal.setTime(date);

		Calendar now=Calendar.getInstance(context.getResources().getConfiguration().locale);
		now.add(Calendar.MINUTE, -1);

		// One calendar is shifted back a minute, an hour and a day in turn, undoing each shift
		// before the next, so the three flags test the date against those cut-offs. The day shift
		// is left in place.
		boolean isMinute = dateCal.before(now);
		now.add(Calendar.MINUTE, +1);
		now.add(Calendar.HOUR, -1);
		boolean isHour = dateCal.before(now);
		now.add(Calendar.HOUR, +1);
		now.add(Calendar.DAY_OF_YEAR, -1);
		boolean isDay = dateCal.before(now);

		java.text.DateFormat df = DateFormat.getMediumDateFormat(context);

		if (isDay){
			return "on "+df.format(date);
		}else if (isHour){
			// now is a day back here, but its hour and minute fields still match the current time.
			// The hour difference wraps past midnight, so 22 to 1 gives 1+24-22 = 3.
			int hourFrom = dateCal.get(Calendar.HOUR_OF_DAY);
			int hourTo = now.get(Calendar.HOUR_OF_DAY);
			if(hourTo< hourFrom)
				hourTo+=24;
			return (hourTo-hourFrom) + " hour(s) ago";
		}else if (isMinute){

			int minFrom = dateCal.get(Calendar.MINUTE);
			int minTo = now.get(Calendar.MINUTE);

			// Example: from 10:58:30 to 11:03:10, minTo becomes 63, and (5*60+10-30)/60 = 4
			// minutes.
			if(minTo<= minFrom)
				minTo+=60;

			int secFrom = dateCal.get(Calendar.SECOND);
			int secTo = now.get(Calendar.SECOND);

			return (((minTo-minFrom)*60)+secTo-secFrom)/60 + " minute(s) ago";

		}else{
			// Reached for dates within the last minute or in the future.
			return "0 minute ago";
		}
	}

	/**
	 * datetime must not be null, because it is unboxed to build the Date.
	 */
	public static CharSequence prettyDate(FragmentActivity activity, Long datetime, boolean addTime) {
		return prettyDate(activity, new Date(datetime), addTime);
	}
}
