/*
 * Marker interface with no methods to implement.
 */
package com.zentelio.android.reminder.notification;

public interface NotificationCallback {
}
