/*
 * Subview finish listener that makes the reminder editor refresh all of its contents when the
 * subview finishes.
 */
package com.zentelio.android.reminder.reminders;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

final class RefreshOnFinishedListener implements SubviewFinishListener
{ private ReminderEditor screen;

  RefreshOnFinishedListener (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void onFinished (Subview view)
  { screen.refreshAll ();
  }
};
