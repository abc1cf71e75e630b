/*
 * Runs on the Timer thread when a timed sound loop's time is up, stopping the module's player and
 * releasing it, which finishes the module.
 */
package com.zentelio.android.reminder.notification;

import java.util.TimerTask;

final class SoundTimeoutTask extends TimerTask
{
  
  private SoundModule module;

  SoundTimeoutTask(SoundModule module)
  {
    super();
    this.module = module;
  }

  @Override
  public final void run()
  {
    module.player.stop();
    module.releasePlayer();
    // finish() is called in releasePlayer()
  }
}
