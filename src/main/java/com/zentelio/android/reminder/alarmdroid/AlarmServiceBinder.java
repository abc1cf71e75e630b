package com.zentelio.android.reminder.alarmdroid;

import android.os.Binder;

/**
 * <p>
 * Binder for alarm service.
 * </p>
 */
public final class AlarmServiceBinder extends Binder {

	/**
	 * The service instance this binder was created by.
	 */
	private AlarmDroidService service;

	/**
	 * Creates a binder.
	 */
	public AlarmServiceBinder(AlarmDroidService service) {
		this.service = service; 
	}
}
