package com.zentelio.android.reminder.notification;

/**
 * Immutable sound settings: the source, a repeat count or timeout, and the unit it is given in.
 */
public final class SoundParams
{
	public final String source;
	/**
	 * Read only together with repeatUnit; nothing ties the two at construction.
	 */
	public final long repeatCount;
	public final TriggerMode repeatUnit;

	public SoundParams(String source, long repeatCount, TriggerMode repeatUnit)
	{
		this.source = source;
		this.repeatCount = repeatCount;
		this.repeatUnit = repeatUnit;
	}
}
