/*
 * Calls stop on a ReminderNotification from an AsyncTask background thread, returning nothing.
 */
package com.zentelio.android.reminder.notification;

import android.os.AsyncTask;

final class StopTask extends AsyncTask 
{
  
  private ReminderNotification owner;

  StopTask(ReminderNotification notification)
  {
    super();
    this.owner = notification;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    owner.stop();
    return null;
  }
}
