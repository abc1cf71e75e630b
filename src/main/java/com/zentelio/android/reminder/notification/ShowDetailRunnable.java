/*
 * When run, sets the dialog's nextView text, makes the view visible and stores delta in
 * lastNextDelta, so the recorded delta matches the text shown.
 */
package com.zentelio.android.reminder.notification;

import android.view.View;

final class ShowDetailRunnable implements Runnable
{
	private final String text;
	private final long delta;
	private NotificationDialog dialog;

	ShowDetailRunnable(NotificationDialog dialog, String text, long delta)
	{
		this.dialog = dialog;
		this.text = text;
		this.delta = delta;
	}

	@Override
	public void run()
	{
		dialog.nextView.setText(text);
		dialog.nextView.setVisibility(View.VISIBLE);
		dialog.lastNextDelta = delta;
	}
}
