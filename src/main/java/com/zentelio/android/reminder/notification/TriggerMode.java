/*
 * Says how ModuleGroup reads its limit: as a timeout in milliseconds or as a count of passes.
 */
package com.zentelio.android.reminder.notification;

public enum TriggerMode {
	MILLISECONDS,
	TIMES
}
