/*
 * Completes a date pick once a time is chosen. The picked hour, minute and second are written into
 * the given calendar, which keeps its other fields. A resulting moment in the past shows a toast
 * and deletes the date; otherwise the date takes the new time and refreshes in the background. The
 * optional callback runs in both cases.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.widget.Toast;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.OnTimeSetListener;

import java.util.Calendar;

final class TimeSetListener implements OnTimeSetListener {
	private final Calendar calendar;
	private final Context context;
	private final ReminderDate date;
	private final DateEditorListener callback;
	private DatePickedListener _owner;

	TimeSetListener(DatePickedListener owner, Calendar calendar, Context context, ReminderDate date, DateEditorListener callback) {
		_owner = owner;
		this.calendar = calendar;
		this.context = context;
		this.date = date;
		this.callback = callback;
	}

	@Override public final void onTimeSet(int hourOfDay, int minute, int second)
	{
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.SECOND, second);
		
		// For example, picking 08:00 on today's calendar after 08:00 has already passed counts as
		// the past.
		if (calendar.getTimeInMillis() < System.currentTimeMillis())
		{
			Toast.makeText(context, context.getString(R.string.failed_to_create_date), Toast.LENGTH_LONG).show();
			date.deleteDate();
		}
		else
		{
			date.setTime(calendar.getTimeInMillis());
			date.refreshAsync();
		}
		
		if (null != callback)
		{
			callback.onDateSet();
		}
	}
}
