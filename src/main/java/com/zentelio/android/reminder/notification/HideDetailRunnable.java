/*
 * Hides the dialog's nextView with GONE, which also frees its layout space.
 */
package com.zentelio.android.reminder.notification;

import android.view.View;

final class HideDetailRunnable implements Runnable
{
	private NotificationDialog dialog;

	HideDetailRunnable(NotificationDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		dialog.nextView.setVisibility(View.GONE);
	}
}
