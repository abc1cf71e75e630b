package com.zentelio.android.reminder.reminders;

import android.view.View;

/**
 * Moves to the next page and updates the switcher label.
 */
final class FlipClickListener implements View.OnClickListener
{ private ReminderEditor screen;

  FlipClickListener (ReminderEditor reminder)
  { this.screen = reminder;
  }

  @Override
  public final void onClick (View view)
  { screen.flipper.showNext ();
    screen.updateSwitcherLabel ();
  }
};
