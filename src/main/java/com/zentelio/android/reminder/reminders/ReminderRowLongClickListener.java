/*
 * Long-press handler for a reminder row that has the tab show its row menu for the view given at
 * construction, not the view passed in.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

final class ReminderRowLongClickListener implements View.OnLongClickListener {

	private final View view;
	private ReminderListAdapter adapter;

	ReminderRowLongClickListener(ReminderListAdapter reminderListAdapter, View view) {
		adapter = reminderListAdapter;
		this.view = view;
	}

	@Override
	public final boolean onLongClick(View v) {
		adapter.tabReminders.showRowMenu(view);
		// consume the event, so no onClick will be fired!
		return true;
	}

}
