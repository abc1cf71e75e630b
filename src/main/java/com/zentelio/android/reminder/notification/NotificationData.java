package com.zentelio.android.reminder.notification;

/**
 * Immutable holder of a text, an id and the trigger source.
 */
public final class NotificationData
{
	public final String text;
	public final long id;
	public final TriggerMode source;

	public NotificationData(String text, long id, TriggerMode source)
	{
		this.text = text;
		this.id = id;
		this.source = source;
	}
}
