/*
 * Helpers that return epoch milliseconds offset from now by minutes, days or weeks, plus a
 * formatter. The default time zone only affects how days and weeks are added across
 * daylight-saving changes and how dates are formatted.
 */
package rpl.skillsafe.card;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtils {
	public static long getTimeTenMinutesAgo() {
		Calendar date = Calendar.getInstance(TimeZone.getDefault());
		date.add(Calendar.MINUTE, -10);
		return date.getTime().getTime();
	}

	public static String formatDate(long dateInMillis) {
		Calendar date = Calendar.getInstance(TimeZone.getDefault());
		date.setTimeInMillis(dateInMillis);
		return (String) DateFormat.format("dd/MM/yyyy kk:mm:ss", date);
	}

	public static long getTimeTwoMinutesAgo() {
		Calendar date = Calendar.getInstance(TimeZone.getDefault());
		date.add(Calendar.MINUTE, -2);
		return date.getTime().getTime();
	}

	public static long getDateAfterDays(int numDays) {
		Calendar date = Calendar.getInstance(TimeZone.getDefault());
		date.add(Calendar.DAY_OF_YEAR, numDays);
		return date.getTime().getTime();
	}
	public static long getDateAfterWeeks(int numWeeks) {
		Calendar date = Calendar.getInstance(TimeZone.getDefault());
		date.add(Calendar.WEEK_OF_YEAR, numWeeks);
		return date.getTime().getTime();
	}

	public static long getGmtNow() {
		// The zone does not change the returned milliseconds, which equal the current instant just
		// as in the other methods.
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		return date.getTime().getTime();
	}
}
