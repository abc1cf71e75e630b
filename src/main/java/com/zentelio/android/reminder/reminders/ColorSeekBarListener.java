/*
 * Turns seek bar progress into a fraction of the step count. While the user drags, it repaints the
 * editor's color bar and stores that fraction as the reminder's color, then saves once when the
 * touch ends.
 */
package com.zentelio.android.reminder.reminders;

import android.widget.SeekBar;

final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener
{ private ReminderEditor screen;
  private final int steps;

  ColorSeekBarListener (ReminderEditor screen, int steps)
  { this.screen = screen;
    this.steps = steps;
  }

  @Override
  public final void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
  {
    // The casts keep integer division from rounding: progress 50 of 100 steps gives 0.5 rather
    // than 0.
    float position = (float) progress / (float) this.steps;
    screen.applyColorBarGradient (position);
    screen.reminder.setColor (position);
  }

  @Override
  public final void onStartTrackingTouch (SeekBar seekBar)
  { }

  @Override
  public final void onStopTrackingTouch (SeekBar seekBar)
  { // Save once the user lets go
    screen.reminder.save ();
  }
};
