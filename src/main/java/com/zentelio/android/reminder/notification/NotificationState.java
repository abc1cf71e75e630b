/*
 * Five constants, IDLE to CLEANED; ordinal() follows this declared order.
 */
package com.zentelio.android.reminder.notification;

enum NotificationState
{
	IDLE,
	RUNNING,
	CANCELLED,
	FINISHED,
	CLEANED
}
