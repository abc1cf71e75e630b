/*
 * On each timer tick, refreshes the dialog's time and next views, then updates its later and skip
 * buttons, in that order.
 */
package com.zentelio.android.reminder.notification;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask
{
	private NotificationDialog dialog;

	RefreshTimerTask(NotificationDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		NotificationDialog.refreshTimeView(dialog);
		NotificationDialog.refreshNextView(dialog);
		dialog.updateLaterButton();
		dialog.updateSkipButton();
	}
}
