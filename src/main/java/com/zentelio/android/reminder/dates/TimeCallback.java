/*
 * Callback that receives a new time as a long value.
 */
package com.zentelio.android.reminder.dates;

public interface TimeCallback {
	void onTimeChanged(long time);
}
