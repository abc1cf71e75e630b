/*
 * Handles a confirmation dialog button by skipping the dialog's next date; when the checkbox is
 * ticked, it also stores false under the confirm-on-skip preference key.
 */
package com.zentelio.android.reminder.notification;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class SkipConfirmClickListener implements DialogInterface.OnClickListener
{
	private final CheckBox checkBox;
	private NotificationDialog dialog;

	SkipConfirmClickListener(NotificationDialog dialog, CheckBox checkBox)
	{
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialog.skipNextDate();

		// The skip always runs first, whatever the checkbox state.
		if (checkBox.isChecked())
			dialog.prefs.edit().putBoolean("Preferences.SHOW_CONFIRM_DIALOG_ON_DATE_SKIP", false).commit();
	}
}
