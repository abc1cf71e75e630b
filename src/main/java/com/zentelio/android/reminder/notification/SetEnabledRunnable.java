/*
 * Holds a final enabled flag and, when run, applies it to the dialog's later button.
 */
package com.zentelio.android.reminder.notification;

final class SetEnabledRunnable implements Runnable
{
	private final boolean enabled;
	private NotificationDialog dialog;

	SetEnabledRunnable(NotificationDialog dialog, boolean enabled)
	{
		this.dialog = dialog;
		this.enabled = enabled;
	}
	
	@Override
	public void run()
	{
		dialog.laterButton.setEnabled(enabled);
	}
}
