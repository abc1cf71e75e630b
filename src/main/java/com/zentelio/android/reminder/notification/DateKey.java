package com.zentelio.android.reminder.notification;

/**
 * Holds the ID of a date. Put into the modules of a {@link ModuleGroup}, it is handled as a pause.
 */
public final class DateKey {
	
	public final long id;

	/**
	 * The parameter name says reminder, but the value is stored as the date id.
	 */
	public DateKey(long reminderId) {
		this.id = reminderId;
	}
}
