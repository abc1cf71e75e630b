package com.zentelio.android.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zentelio.android.reminder.WakeLocks;

final class PauseEndReceiver extends BroadcastReceiver
{
  private PauseModule module;

  PauseEndReceiver(PauseModule module)
  {
    super();
    this.module = module;
  }

  /**
   * A temporary wake lock keeps the device awake while the pause is ended; a delivery after the
   * pause ended changes nothing.
   */
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (!module.registered)
      return;
    PowerManager pm = (PowerManager)module.getContext().getSystemService(Context.POWER_SERVICE);
    PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ModulePause.endReceiver.onReceive(..) runs finish()");
    WakeLocks.acquire(wakelock);
    
    module.unregisterReceiver();
    module.finish();
    
    WakeLocks.release(wakelock);
  }
}
