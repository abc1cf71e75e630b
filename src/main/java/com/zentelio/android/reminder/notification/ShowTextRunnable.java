package com.zentelio.android.reminder.notification;

import android.view.View;

/**
 * Posted to the UI thread to show the time text and record the preset as the dialog's start time.
 */
final class ShowTextRunnable implements Runnable
{
	private final String text;
	private final long preset;
	private NotificationDialog dialog;

	ShowTextRunnable(NotificationDialog dialog, String text, long preset)
	{
		this.dialog = dialog;
		this.text = text;
		this.preset = preset;
	}

	@Override
	public void run()
	{
		dialog.timeView.setText(text);
		dialog.timeView.setVisibility(View.VISIBLE);
		dialog.startTime = preset;
	}
}
