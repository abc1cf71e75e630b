package com.zentelio.android.reminder.presets.modules;

/**
 * How a group runs its child modules.
 */
public enum ProcessMode {
	/**
	 * Run all children in parallel.
	 */
	PARALLEL,

	/**
	 * Run all children one at a time.
	 */
	SEQUENTIAL,
}
