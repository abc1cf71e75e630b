/*
 * Subview finish listener that makes the reminder editor update its shown preset selection when
 * the subview finishes.
 */
package com.zentelio.android.reminder.reminders;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

final class ReloadOnFinishedListener implements SubviewFinishListener
{ private ReminderEditor screen;

  ReloadOnFinishedListener (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void onFinished (Subview view)
  { screen.updatePresetSelection ();
  }
}
