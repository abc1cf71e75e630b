package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.ReminderDate;

/**
 * Marks a new date of the edited reminder as repeating and passes it on as if it had been picked.
 */
final class EditorRepeatingDateListener implements View.OnClickListener
{ private ReminderEditor screen;

  EditorRepeatingDateListener (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void onClick (View view)
  {
    ReminderDate date = ReminderEditor.newDate (screen);
    // Marked before onDateSelected, so the editor receives a date that is already repeating.
    date.setRepeating (true);

    // Call onDateSelected
    screen.onDateSelected (date);
  }
}
