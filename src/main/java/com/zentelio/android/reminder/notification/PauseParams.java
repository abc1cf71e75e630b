package com.zentelio.android.reminder.notification;

/**
 * Holds the length of a pause in milliseconds. Put into the modules of a {@link ModuleGroup}, it is
 * run as a {@link PauseModule}.
 */
public final class PauseParams {
	
	/**
	 * Set once from the parsed delay; no range check is made.
	 */
	public final long delay;

	public PauseParams(long delay) {
		this.delay = delay;
	}
}
