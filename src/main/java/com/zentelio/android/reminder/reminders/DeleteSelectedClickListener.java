package com.zentelio.android.reminder.reminders;

import android.view.View;

import java.util.Set;

final class DeleteSelectedClickListener implements View.OnClickListener {

	private TabReminders reminders;

	DeleteSelectedClickListener(TabReminders reminders) {
		this.reminders = reminders;
	}
	
	@Override
	public final void onClick(View arg0) {
		// Deletes every ticked row from the database, then leaves batch mode, which reloads the list once.
		for(Long key:(Set<Long>)reminders.rows.keySet()) {
			ReminderItem row = (ReminderItem)reminders.rows.get(key);
			if(row.selected) {
				Reminder.delete(reminders.getContext(), key.longValue());
				// The remove call is passed the row object rather than its key.
				reminders.rows.remove(row);
			}
		}
		TabReminders.leaveBatchMode(reminders);        			
	}

}
