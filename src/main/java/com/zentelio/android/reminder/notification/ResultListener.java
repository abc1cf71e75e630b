package com.zentelio.android.reminder.notification;

/**
 * Callback that receives a ReminderNotification when a result is ready.
 */
public interface ResultListener
{
  void onResult(ReminderNotification resultObject);
}
