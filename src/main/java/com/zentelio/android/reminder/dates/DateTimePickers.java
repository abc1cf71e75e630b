/*
 * Opens the three picker dialogs that edit a reminder date: clock time, calendar date and
 * countdown length. Each plain method passes a null listener to its WithCallback variant. That
 * variant wraps a given DateEditorListener in cancel and dismiss callbacks, or leaves them null
 * when there is none. Each picker starts from the model's stored time, or for the countdown from a
 * saved input length. It hands the result to a set-listener built with the model.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.text.TimeSpan;

import java.util.Calendar;

public final class DateTimePickers {

	public final static void showTimePicker(final Context context, final ReminderDate model) {
		showTimePickerWithCallback(context, model, null);
	}

	public final static void showTimePickerWithCallback(final Context context, final ReminderDate model,
			final DateEditorListener listener) {
		// Callbacks are made only when a listener is given; otherwise the dialog setters below
		// receive null.
		TimePickerCancelCallback c = null;
		TimePickerDismissCallback d = null;
		if (listener != null) {
			d = new TimePickerDismissCallback(listener);
			c = new TimePickerCancelCallback(listener);
		}

		// Set current time on dialog:
		final Calendar cal = Calendar.getInstance();
		// Calendar.getInstance uses the default time zone, so the hour and minute shown are local
		// wall-clock time for the model's instant.
		cal.setTimeInMillis(model.getTime());

		// Starts from the model's time, with the seconds column hidden and the 24-hour choice (and
		// so the AM/PM control) from system settings.
		final com.zentelio.android.views.TimePickerDialog picker = new com.zentelio.android.views.TimePickerDialog(
				context, new FutureTimeSetListener(cal, model, listener), cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND),
				DateFormat.is24HourFormat(context), (byte) 0).setSecondsVisible(false);
		picker.setOnDismissListener(d);
		picker.setOnCancelListener(c);
		picker.show();
	}

	public final static void showDatePicker(final Context context, final ReminderDate model) {
		showDatePickerWithCallback(context, model, null);
	}

	public final static void showDatePickerWithCallback(final Context context, final ReminderDate model,
			final DateEditorListener listener) {
		// Only cd is set on the date dialog itself; d and c are handed to DatePickedListener
		// instead.
		CancelCallback c = null;
		CancelDismissCallback cd = null;
		DismissCallback d = null;
		if (listener != null) {
			cd = new CancelDismissCallback(listener);
			c = new CancelCallback(listener);
			d = new DismissCallback(listener);
		}

		// Set current time on dialog:
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(model.getTime());

		// DatePicker
		final com.zentelio.android.views.DatePickerDialog d1 = new com.zentelio.android.views.DatePickerDialog(
				context, new DatePickedListener(cal, context, d, c, model, listener), cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), (byte) 0);
		d1.setOnCancelListener(cd);
		d1.show();
	}

	public final static void showCountdownPicker(final Context context, final ReminderDate model) {
		showCountdownPickerWithCallback(context, model, null);
	}

	public final static void showCountdownPickerWithCallback(final Context context, final ReminderDate model,
			final DateEditorListener listener) {
		CountdownCancelCallback c = null;
		CountdownDismissCallback d = null;
		if (listener != null) {
			d = new CountdownDismissCallback(listener);
			c = new CountdownCancelCallback(listener);
		}

		// Query for optimal input:
		long t = -1;
		// Reads at most one countdown_input row for this reminder; its input_time column is the
		// countdown length in milliseconds. t stays -1 when the cursor is null or has no row.
		final Cursor cursor = ReminderDb.queryLimited(context, "countdown_input", null,
				"reminder_id=" + model.getReminderId(), null, String.valueOf(1));
		if (cursor != null) {
			if (cursor.moveToFirst()) t = cursor.getLong(cursor.getColumnIndex("input_time"));
			cursor.close();
		}
		// A missing or negative stored input falls back to the last countdown entered, or to 60000
		// ms (one minute) if none was saved.
		if (t < 0) t = PreferenceManager.getDefaultSharedPreferences(context).getLong(
				"com.zentelio.android.reminder.reminders.CountdownInput.LAST_INPUT", 60000);

		// Splits the length into hours, minutes and seconds; 60000 gives 0 h, 1 min, 0 s.
		final TimeSpan t1 = new TimeSpan().fromMillis(t);
		// Unlike the clock picker, this one always uses 24-hour mode, shows seconds and allows up
		// to 999 hours, so it picks a duration rather than a time of day.
		final com.zentelio.android.views.TimePickerDialog p = 
		   new com.zentelio.android.views.TimePickerDialog(context,
		         new CountdownTimeSetListener(context, model, listener), t1.hours, t1.minutes, t1.seconds, true,
				(byte) 0).setSecondsVisible(true).setMaxHour(999);
		p.setOnDismissListener(d);
		p.setOnCancelListener(c);
		p.show();
	}
}
