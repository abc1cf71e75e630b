/*
 * Runs ModuleManager.start on an AsyncTask background thread and discards its boolean result;
 * startAsync makes one per call.
 */
package com.zentelio.android.reminder.notification;

import android.os.AsyncTask;

final class StartTask extends AsyncTask 
{
  
  private ModuleManager manager;

  StartTask(ModuleManager manager)
  {
    super();
    this.manager = manager;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    this.manager.start();
    return null;
  }
}
