/*
 * Runs on the vibration Timer's thread once the pattern's length has passed, cancelling and
 * clearing that timer and finishing the module.
 */
package com.zentelio.android.reminder.notification;

import java.util.TimerTask;

final class VibrationTimeoutTask extends TimerTask
{
  
  private VibrationModule module;

  VibrationTimeoutTask(VibrationModule module)
  {
    super();
    this.module = module;
  }

  @Override
  public final void run()
  {
    module.timer.cancel();
    module.timer = null;
    module.finish();
  }
}
