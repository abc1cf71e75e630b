/*
 * Click handler for a reminder row. A click that the touch listener marked as pressed, meaning it
 * ended right of the icon's left edge, toggles the row's expansion. Any other click opens the
 * reminder in the editor.
 */
package com.zentelio.android.reminder.reminders;

import android.content.Context;
import android.view.View;

final class ReminderRowClickListener implements View.OnClickListener {

	private final ReminderViewHolder holder;
	private final Context context;
	private ReminderListAdapter adapter;

	ReminderRowClickListener(ReminderListAdapter reminderListAdapter, ReminderViewHolder holder, Context context) {
		adapter = reminderListAdapter;
		this.holder = holder;
		this.context = context;
	}
	
	@Override
	public final void onClick(View view) {
        if(holder.pressed) {
        	// toggle expansion of this row
        	adapter.expandedId = holder.itemId == adapter.expandedId ? -1L : holder.itemId;        	
        	// Requerying the cursor rebinds the rows so the new expandedId takes effect; -1 means
        	// no row is expanded.
        	adapter.getCursor().requery();
        }
        else {                            
    		adapter.tabReminders.showEditor(new Reminder(context, holder.itemId));
    		adapter.clearExpanded();
        }
	}

}
