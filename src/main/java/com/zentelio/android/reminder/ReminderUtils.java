/*
 * Static helpers for the reminder app. They compute local midnight, convert day-flag arrays to and
 * from bitmasks and "0/1" strings, build locale-aware date, time and duration text, join selected
 * list items, and copy files. No method keeps state between calls. Duration and relative-date text
 * is assembled from string resources, so its wording follows the device locale.
 */
package com.zentelio.android.reminder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.Log;

import com.zentelio.android.text.TimeSpanWithDays;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class ReminderUtils {
	public static long getTodayMillis() {
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		// Set time to 0:00
		today.set(Calendar.MILLISECOND, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.HOUR_OF_DAY, 0);
		return today.getTimeInMillis();
	}

	/**
	 * Reads the array as a binary number with index 0 as the most significant bit, so
	 * {true,false,true} gives 4+0+1=5.
	 */
	public static long booleansToLong(boolean[] weekdays) {
		long rtn = 0;
		for (int i = 0; i < weekdays.length; i++) {
			rtn += (weekdays[weekdays.length - 1 - i] ? Math.pow(2, i) : 0);
		}
		return rtn;
	}

	/**
	 * Returns "" when versionName is null, and "unknown" when the lookup throws or returns no
	 * package info.
	 */
	public static String getAppVersion(Context context) {
		String rtn = null;
		try {
			PackageInfo packageInfo;
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (packageInfo != null) {
				if (packageInfo.versionName != null)
					rtn = packageInfo.versionName;
				else
					rtn = "";
			}
		} catch (Exception e) {
		} finally {
			if (rtn == null)
				rtn = "unknown";
		}
		return rtn;
	}

	public static String formatTime(Context context, long millis) {
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
		return timeFormat.format(new Date(millis));
	}

	/**
	 * Joins the relative date and the locale's time format, for example "Tomorrow, 9:00 AM".
	 */
	public static String formatDateTime(Context context, long relativeTo, long time) {
		String rtn = "";
		rtn += formatRelativeDate(context, time, relativeTo) + ", ";
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
		rtn += timeFormat.format(time);
		return rtn;
	}

	/**
	 * Rounds the duration, splits it into days, hours, minutes and seconds, and joins the non-zero
	 * parts with commas and a localized "and" before the last part.
	 */
	public static String formatDuration(Context context, long millis, boolean round, boolean fromNotificationBar) {
		// Coarser rounding the longer the duration is
		if (round) {
			// Rounding is by the largest threshold crossed: over 7 days rounds to whole days, over
			// 1 day to hours, up to 10 minutes from the notification bar to seconds, and anything
			// else to minutes; with round false it rounds to seconds. For example, 90,061,000 ms
			// is over one day and becomes 25 hours, 90,000,000 ms.
			if (millis > 604800000L)
				millis = Math.round(millis / 8.64E07) * 86400000L;
			else if (millis > 86400000L)
				millis = Math.round(millis / 3.6E06) * 3600000L;
			else if (millis <= 600000L && fromNotificationBar)
				millis = Math.round(millis / 1000.0) * 1000L;
			else
				millis = Math.round(millis / 60000.0) * 60000L;
		} else
			millis = Math.round(millis / 1000.0) * 1000L;
		TimeSpanWithDays span = new TimeSpanWithDays().fromMillis(millis);
		

		String and = " " + context.getString(R.string.and) + " ";
		String daysLabel = span.days > 1 ? span.days + " " + context.getString(R.string.days) : ( span.days > 0 ? span.days + " " + context.getString(R.string.day) : "");
		String hoursLabel = span.hours > 1 ? span.hours + " " + context.getString(R.string.hours) : ( span.hours > 0 ? span.hours + " " + context.getString(R.string.hour) : "");
		String minutesLabel = span.minutes > 1 ? span.minutes + " " + context.getString(R.string.minutes) : ( span.minutes > 0 ? span.minutes + " " + context.getString(R.string.minute) : "");
		// Zero seconds take the plural label, so a zero duration reads as "0" followed by the
		// plural seconds string.
		String secondsLabel = span.seconds > 1 || span.seconds == 0 ? span.seconds + " " + context.getString(R.string.seconds) : ( span.seconds > 0 ? span.seconds + " " + context.getString(R.string.second) : "");

		Vector<DurationUnit> units = new Vector<DurationUnit>();
		if (span.days > 0) {
			units.add(DurationUnit.D);
		}

		if (span.hours > 0) {
			units.add(DurationUnit.H);
		}

		if (span.minutes > 0) {
			units.add(DurationUnit.M);
		}

		// Seconds are also included when every larger unit is zero, so the list is never empty and
		// the result is never blank.
		if (span.seconds > 0 || (span.days<=0 && span.hours <=0 && span.minutes <=0)) {
			units.add(DurationUnit.S);
		}

		String rtn = units.isEmpty() ? "" : new String();
		for (int i = 0; i < units.size(); i++) {
			if (i > 0) {
				// The last part gets the "and" separator and earlier parts get ", ", so days,
				// hours and minutes read "d, h and m".
				if (i + 1 == units.size()) {
					rtn += and;
				} else {
					rtn += ", ";
				}
			}
			switch (units.get(i)) {
			case D:
				rtn += daysLabel;
				break;
			case H:
				rtn += hoursLabel;
				break;
			case M:
				rtn += minutesLabel;
				break;
			case S:
				rtn += secondsLabel;
				break;
			}
		}

		return rtn;
	}

	/**
	 * Joins the strings whose flag is set, stopping at the end of the shorter array; with nothing
	 * selected it returns an empty string.
	 */
	public static String joinSelected(String[] strings, boolean[] checkedItems, String separator) {
		Vector<String> selections = new Vector<String>();
		for (
				int i = 0;
				i < checkedItems.length && i < strings.length;
				i++)
			if (checkedItems[i])
				selections.add(strings[i]);

		String rtn = new String();
		if (selections.size() > 0) {
			for (int i = 0; i < selections.size() - 1; i++) {
				rtn += selections.get(i) + separator;
			}
			rtn += selections.lastElement();
		}

		return rtn;
	}

	/**
	 * Turns day flags into 1-based day numbers and merges consecutive runs: {t,t,t,f,t} yields
	 * "1-3" and "5", joined by the separator.
	 */
	public static String formatDayRanges(boolean[] checkedItems, String separator) {
		Vector<String> selections = new Vector<String>();
		Integer rangeStart = null;
		Integer rangeEnd = null;
		String rtn = new String();
		for (
				int i = 0;
				i < checkedItems.length;
				i++) {
			if (rangeStart == null
					&& rangeEnd == null
					&& checkedItems[i]
							&& i + 1 == checkedItems.length) {
				rangeStart = rangeEnd = i;
			} else if (rangeStart == null
					&& rangeEnd == null
					&& checkedItems[i]) {
				rangeStart = i;
			} else if (rangeStart != null
					&& rangeEnd == null
					&& (!checkedItems[i] || (checkedItems[i] && i + 1 == checkedItems.length))) {
				if (checkedItems[i] && i + 1 == checkedItems.length) {
					// A run that reaches the last element ends one past it, so rangeEnd always
					// stays exclusive.
					rangeEnd = i + 1;
				} else {
					rangeEnd = i;
				}
			}
			if (rangeStart != null
					&& rangeEnd != null) {
				// Because rangeEnd is exclusive, a difference of 1 is a single day, and longer
				// runs print as first-last; {f,t,t} has start 1 and end 3, giving "2-3".
				if (rangeEnd - rangeStart > 1) {
					selections.add((rangeStart + 1) + "-" + (rangeEnd - 1 + 1));
				} else {
					selections.add((rangeStart + 1) + "");
				}
				rangeStart = rangeEnd = null;
			}
		}

		if (selections.size() > 0) {
			for (int i = 0; i < selections.size() - 1; i++) {
				rtn += selections.get(i) + separator;
			}
			rtn += selections.lastElement();
		}

		return rtn;
	}

	/**
	 * A failed copy is logged and its IOException passed on to the caller.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		Log.d("RemindDroid","Copy file from: " + src + "\n          to:   " + dst);
		// Try-with-resources closes both channels whether the transfer succeeds or throws.
		try (FileChannel inChannel = new FileInputStream(src).getChannel();
				FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (Exception e) {
			Log.e("RemindDroid", "Failed to copy file: " + e.getMessage());
			throw e;
		}
	}

	public static boolean isNonZero(long date) {
		return date != 0;
	}

	/**
	 * Any character other than '0' counts as true, and characters past count are ignored.
	 * Positions beyond the string default to true, so "01" with count 4 gives
	 * {false,true,true,true}.
	 */
	public static boolean[] parseBits(String bits, int count) {
		boolean[] rtn = new boolean[count];
		for (int i = 0; i < bits.length() && i < count; i++)
			rtn[i] = !bits.subSequence(i, i + 1).equals("0");
		if (bits.length() < count) {
			for (int i = bits.length(); i < count; i++) {
				rtn[i] = true;
			}
		}
		return rtn;
	}

	public static String formatRelativeDate(Context context, long date, long relativeTo) {
		Resources resources = context.getResources();

		// Moves relativeTo forward in whole days until it is no more than a day before now, so an
		// old reference time still gives labels relative to about the current day.
		while (System.currentTimeMillis() - 86400000L > relativeTo)
			relativeTo += 86400000L;

		long remaining = date - relativeTo;
		int interval;
		// Negative offsets fall into the default case and show a plain date. Under 1 day shows
		// Today, under 2 days Tomorrow, and under 7 days the weekday name.
		if (remaining < 0)
			interval = -1;
		else if (remaining < 86400000L)
			interval = 0;
		else if (remaining < 172800000L)
			interval = 1;
		else if (remaining < 604800000L)
			interval = 2;
		else
			interval = 3;

		String rtn;
		switch (interval) {
		case 0:
			rtn = resources.getString(R.string.Today);
			break;
		case 1:
			rtn = resources.getString(R.string.Tomorrow);
			break;
		case 2:
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(date);

			String[] dayStrings = resources.getStringArray(R.array.Days);
			// Converts Calendar's Sunday=1..Saturday=7 to a Monday-first index; with seven Days
			// entries, Monday (2) maps to 0 and Sunday (1) maps to 6.
			int dow = (cal.get(Calendar.DAY_OF_WEEK) - 2 + 7) % dayStrings.length;
			rtn = dayStrings[dow];
			break;
		default:
			cal = Calendar.getInstance();
			cal.setTimeInMillis(date);
			java.text.DateFormat df = DateFormat.getDateFormat(context);
			rtn = df.format(cal.getTime());
			break;
		}
		return rtn;
	}

	/**
	 * Writes each flag as "1" or "0" in array order, so {true,false} gives "10"; parseBits reads
	 * it back.
	 */
	public static String formatBits(boolean[] bits) {
		String rtn = new String();
		for (int i = 0; i < bits.length; i++)
			rtn += bits[i] ? "1" : "0";
		return rtn;
	}

	/**
	 * Reverses booleansToLong for eight flags, with index 0 as bit 7 (128) down to index 7 as bit
	 * 0. For example, 5 gives {f,f,f,f,f,t,f,t}, and the first modulo drops any bits above bit 7.
	 */
	public static boolean[] longToBooleans(long weekdays) {
		boolean[] rtn = new boolean[8];
		for (int i = 0; i < rtn.length - 1; i++) {
			long tmp = (long) Math.pow(2, rtn.length - i - 1);
			rtn[i] = weekdays >= tmp;
			weekdays %= tmp;
		}
		rtn[rtn.length - 1] = weekdays >= 1;
		return rtn;
	}

	public static CharSequence formatDebugDate(long time) {
		return DateFormat.format("yyyy-MM-dd  h:mm:ss", new Date(time));
	}

	/**
	 * Stops at the first false; an empty array gives false.
	 */
	public static boolean containsFalse(boolean[] bs) {
		boolean rtn = false;
		for (int i = 0; i < bs.length; i++) {
			if (!bs[i]) {
				rtn = true;
				break;
			}
		}
		return rtn;
	}

	/**
	 * Stops at the first true; an empty array gives false.
	 */
	public static boolean containsTrue(boolean[] bs) {
		boolean rtn = false;
		for (int i = 0; i < bs.length; i++) {
			if (bs[i]) {
				rtn = true;
				break;
			}
		}
		return rtn;
	}
}
