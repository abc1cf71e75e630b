/*
 * Last step of creating a pill reminder: with the picked time in the shared calendar, it saves a
 * new reminder titled from the Pill_reminder string. It then attaches one repeating date with a
 * day pattern, refreshes that date and opens the reminder in the editor.
 */
package com.zentelio.android.reminder.reminders;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.views.OnTimeSetListener;

import java.util.Calendar;
import java.util.Vector;

final class NewReminderTimeListener implements OnTimeSetListener {
	private ShowTimePickerListener owner;
	private final Calendar calendar;

	NewReminderTimeListener(ShowTimePickerListener timePickerListener, Calendar calendar) {
		owner = timePickerListener; 
		this.calendar = calendar;
	}
	
	@Override
	public final void onTimeSet(int hourOfDay, int minute, int second) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		long time = calendar.getTimeInMillis();
		
		Reminder r = new Reminder(owner.dialogListener.reminders);
		r.setSubject(owner.dialogListener.reminders.getString(R.string.Pill_reminder));
		// The reminder is saved first so that r.getId() gives the id the new date is attached to.
		r.save();
		
		ReminderDate date = new ReminderDate(owner.dialogListener.reminders.getContext(), r.getId(), time);
		date.setRepeating(true);
		date.setRepeatingUnit(2L);
		date.setRepeatingEvery(1L);
		date.setHasConstraints(true);
		date.setUsePattern(true);
		// The pattern values are appended to the date's own list in place, 21 first and then 7.
		Vector list = date.getPatternDays();
		list.add(Integer.valueOf(21));
		list.add(Integer.valueOf(7));
		
		// The iteration is reset only after every setting is in place, then the date is refreshed.
		date.resetIteratedTime();
		date.refreshAsync();
		
		owner.dialogListener.reminders.showEditor(r);
	}

	
	
}
