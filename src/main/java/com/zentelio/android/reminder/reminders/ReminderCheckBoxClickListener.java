/*
 * Checkbox handler for batch mode that copies the box's new state into the tab's row record for
 * the holder's reminder id, which the delete action later reads.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;
import android.widget.CheckBox;

final class ReminderCheckBoxClickListener implements View.OnClickListener {
	private final ReminderViewHolder holder;
	private ReminderListAdapter adapter;

	ReminderCheckBoxClickListener(ReminderListAdapter reminderListAdapter, ReminderViewHolder holder) {
		adapter = reminderListAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		ReminderItem row = adapter.tabReminders.rowFor(holder.itemId);
		// If no record exists for that id, the click changes nothing.
		if(row!=null) {
			row.selected = ((CheckBox)view).isChecked();	
		}
		
	}
}
