/*
 * On click, advances the editor's view flipper to its next child, then updates the switcher label
 * to match the child now shown.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

final class FlipClickListener implements View.OnClickListener
{ private ReminderEditor screen;

  FlipClickListener (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void onClick (View view)
  { screen.flipper.showNext ();
    screen.updateSwitcherLabel ();
  }
};
