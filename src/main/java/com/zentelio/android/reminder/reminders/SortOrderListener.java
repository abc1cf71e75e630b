/*
 * Sort dialog handler that dismisses the dialog, stores the chosen item's index as the
 * ORDER_REMINDERS_BY preference and refreshes the list; commit saves before refresh runs.
 */
package com.zentelio.android.reminder.reminders;

import android.content.DialogInterface;

final class SortOrderListener implements android.content.DialogInterface.OnClickListener {
	
	private TabReminders reminders;

	SortOrderListener(TabReminders reminders) {
		this.reminders = reminders;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		reminders.prefs.edit().putInt("Preferences.ORDER_REMINDERS_BY", which).commit();
		reminders.refresh();
	}

}
