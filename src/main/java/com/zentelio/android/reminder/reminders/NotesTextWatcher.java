/*
 * After each edit, copies the notes text with surrounding whitespace trimmed into the editor's
 * reminder and saves it; the other two watcher hooks do nothing.
 */
package com.zentelio.android.reminder.reminders;

import android.text.Editable;
import android.text.TextWatcher;

final class NotesTextWatcher implements TextWatcher
{ private ReminderEditor screen;

  NotesTextWatcher (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void afterTextChanged (Editable e)
  { screen.reminder.setNotes (e.toString ().trim ());

    // Notes are saved right away
    screen.reminder.save ();
  }

  @Override
  public final void beforeTextChanged (CharSequence s, int start, int count, int after)
  { }

  @Override
  public final void onTextChanged (CharSequence s, int start, int before, int count)
  { }
};
