/*
 * When run, applies a visibility constant fixed at construction, such as View.GONE, to the
 * dialog's skip-next-date button.
 */
package com.zentelio.android.reminder.notification;

final class SetVisibilityRunnable implements Runnable
{
	private final int visibility;
	private NotificationDialog dialog;

	SetVisibilityRunnable(NotificationDialog dialog, int visibility)
	{
		this.dialog = dialog;
		this.visibility = visibility;
	}

	@Override
	public void run()
	{
		dialog.skipNextDateButton.setVisibility(visibility);
	}
}
