package com.zentelio.android.reminder.notification;

import android.view.View;

/**
 * Posted to the UI thread to show the time text and record its difference as the last one shown.
 */
final class ShowTextRunnable implements Runnable
{
	private final String text;
	private final long delta;
	private NotificationDialog dialog;

	ShowTextRunnable(NotificationDialog dialog, String text, long delta)
	{
		this.dialog = dialog;
		this.text = text;
		this.delta = delta;
	}

	@Override
	public void run()
	{
		dialog.timeView.setText(text);
		dialog.timeView.setVisibility(View.VISIBLE);
		dialog.lastTimeDelta = delta;
	}
}
