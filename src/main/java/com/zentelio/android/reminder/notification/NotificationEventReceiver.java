/*
 * Routes broadcasts to the dialog it was built with, according to the action string. A dates
 * update reloads the next date. A started notification clears skipping, reapplies the intent and
 * enables the skip button again. A cancelled notification only reapplies the intent.
 */
package com.zentelio.android.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotificationEventReceiver extends BroadcastReceiver
{
	private NotificationDialog dialog;

	NotificationEventReceiver(NotificationDialog dialog)
	{
		this.dialog = dialog;
	}

	public void onReceive(Context context, Intent intent)
	{
		// A null action matches no branch, because each test calls equals on the constant.
		String action = intent.getAction();

		if ("com.zentelio.android.reminder.dates.UPDATE".equals(action))
		{
			dialog.loadNextDate();
		}
		else if ("com.zentelio.android.reminder.notification.NOTIFICATION_STARTED".equals(action))
		{
			NotificationDialog.clearSkipping(dialog);
			NotificationDialog.handleIntent(dialog, intent);
			dialog.skipNextDateButton.setEnabled(true);
		}
		else if ("com.zentelio.android.reminder.notification.NOTIFICATION_CANCELLED".equals(action))
		{
			NotificationDialog.handleIntent(dialog, intent);
		}
		else if ("com.zentelio.android.reminder.reminders.UPDATE".equals(action))
		{
			// Reminder updates need no action here
		}
	}
}
