/*
 * Button handler that leaves the reminders tab's batch selection mode through the tab's static
 * leaveBatchMode.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

final class LeaveBatchModeClickListener implements View.OnClickListener {

	private TabReminders reminders;

	LeaveBatchModeClickListener(TabReminders reminders) {
		this.reminders = reminders;
	}
	
	/**
	 * Leaves batch mode, which reloads the reminders tab.
	 */
	@Override
	public final void onClick(View arg0) {
		TabReminders.leaveBatchMode(reminders);  		
	}

}
