/*
 * Dialog button handler that only cancels the dialog whose button was pressed, whatever button it
 * was.
 */
package com.zentelio.android.reminder.reminders;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	
	private TabReminders reminders;

	CancelDialogListener(TabReminders reminders) {
		this.reminders = reminders;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
		{
		dialog.cancel();
		}

}
