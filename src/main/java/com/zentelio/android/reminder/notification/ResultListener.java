package com.zentelio.android.reminder.notification;

/**
 * Callback that receives a ReminderNotification once it has finished.
 */
public interface ResultListener
{
  void onResult(ReminderNotification notification);
}
