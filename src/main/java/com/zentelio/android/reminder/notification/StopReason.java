/*
 * Two stop reasons: an automatic end or a cancellation.
 */
package com.zentelio.android.reminder.notification;

enum StopReason {
	AUTO, CANCELLED
}
