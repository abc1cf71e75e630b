package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.ReminderDate;

/**
 * Marks the current date as repeating and passes it on as if it had been picked.
 */
final class EditorRepeatingDateListener implements View.OnClickListener
{ private ReminderEditor screen;

  EditorRepeatingDateListener (ReminderEditor reminder)
  { this.screen = reminder;
  }

  @Override
  public final void onClick (View view)
  {
    ReminderDate date = ReminderEditor.currentDate (screen);
    date.setRepeating (true);

    // Call onDateSelected
    screen.onDateSelected (date);
  }
}
