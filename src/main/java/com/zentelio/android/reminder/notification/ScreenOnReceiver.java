/*
 * Cancels its manager's notification when the screen-on broadcast it is registered for arrives.
 */
package com.zentelio.android.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOnReceiver extends BroadcastReceiver
{
  private ModuleManager manager;

  ScreenOnReceiver(ModuleManager manager)
  {
    super();
    this.manager = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    manager.cancel();
  }
}
