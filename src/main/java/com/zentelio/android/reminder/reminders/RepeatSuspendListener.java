/*
 * Last step of suspending a reminder's repeating dates. The picked time is written into the
 * calendar that already holds the picked day. Each repeating date of the reminder then gets
 * constraints switched on, a new span, an iteration reset and a refresh. A time that is not after
 * now is only logged and changes nothing.
 */
package com.zentelio.android.reminder.reminders;

import android.database.Cursor;
import android.util.Log;

import com.zentelio.android.reminder.dates.TimeSpan;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.views.OnTimeSetListener;

import java.util.Calendar;
import java.util.Date;

final class RepeatSuspendListener implements OnTimeSetListener {
	private final long reminderId;
	private final Calendar calendar;
	private DatePickedListener owner;
	private final long spanStart;

	RepeatSuspendListener(DatePickedListener datePickedListener, Calendar calendar, long reminderId, long spanStart) {
		owner = datePickedListener;
		this.calendar = calendar;
		this.reminderId = reminderId;
		this.spanStart = spanStart;
	}

	@Override
	public final void onTimeSet(int hourOfDay, int minute, int second) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		long time = calendar.getTimeInMillis();
		// A time equal to now counts as past, e.g. with spanStart at 08:00 today and 18:00
		// tomorrow picked, each date gets a 34 hour span.
		if(time>System.currentTimeMillis()) {
			Cursor repeatingCursor = ReminderDate.queryRepeating(owner.reminders, reminderId);
			if(repeatingCursor!=null) {
				// On an empty cursor isAfterLast is already true after moveToFirst, so no date is
				// touched.
				repeatingCursor.moveToFirst();
				// The column index is looked up once and used for every row.
				int colIndex = repeatingCursor.getColumnIndex("_id");
				while(!repeatingCursor.isAfterLast()) {
					long repeatingId = repeatingCursor.getLong(colIndex);					
					Log.e("RemindDroid", "Suspending repeating Date#"+repeatingId+" until: " + new Date(time).toString());
					ReminderDate repeatingDate = new ReminderDate(owner.reminders, repeatingId);
					repeatingDate.setHasConstraints(true);
					// The span runs from spanStart to the picked time; one suspension adds one span to each
					// repeating date.
					repeatingDate.getDateSpans().add(new TimeSpan(spanStart, time));
					// Each date is reset and refreshed right after its own span is added, one date
					// at a time.
					repeatingDate.resetIteratedTime();
					repeatingDate.refreshAsync();
					repeatingCursor.moveToNext();
				}
				repeatingCursor.close();
			}			
		}
		else {
			Log.e("RemindDroid", "Error while suspending repeating dates of Reminder#"+reminderId+": Date is in the past: " + new Date(time).toString());
		}
		
	} 		
}
