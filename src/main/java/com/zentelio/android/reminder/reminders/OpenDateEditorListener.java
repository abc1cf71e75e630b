/*
 * Row button handler that creates a date for the expanded reminder row, marks it repeating and
 * opens it in a date-time editor subview. It then collapses the row.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.DateTimeEditor;
import com.zentelio.android.reminder.dates.ReminderDate;

final class OpenDateEditorListener implements View.OnClickListener {
	private ReminderListAdapter adapter;

	OpenDateEditorListener(ReminderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		ReminderDate date = ReminderListAdapter.newExpandedDate(adapter);
		date.setRepeating(true);
		// The tab is passed twice, once as the activity and once as the editor's finish listener.
		DateTimeEditor timeEditor = new DateTimeEditor(adapter.tabReminders, adapter.tabReminders, date);
		adapter.tabReminders.showSubView(timeEditor);
		adapter.clearExpanded();
        
	}
	
}
