/*
 * Click handler for a row of the dates list that loads that row's date by id and passes it to the
 * adapter's optional date listener.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.ReminderDate;

final class DateEditClickListener implements View.OnClickListener {
	private DateListAdapter owner;
	private final DateRowHolder	date;

	DateEditClickListener(DateListAdapter dateListAdapter, DateRowHolder date) {
		this.owner = dateListAdapter;
		this.date = date;
	}

	@Override
	public final void onClick(View view) {
		if(owner.listener!=null) {
			// listener is optional, nothing will happen if it's null
			ReminderDate d = new ReminderDate(owner.context, date.id);
			owner.listener.onDateSelected(d);
		}
		
	}
}
