/*
 * After every edit, copies the subject text with surrounding whitespace trimmed into the editor's
 * reminder without saving; the change reaches the database only when something else calls save on
 * the reminder.
 */
package com.zentelio.android.reminder.reminders;

import android.text.Editable;
import android.text.TextWatcher;

final class SubjectTextWatcher implements TextWatcher
{ private ReminderEditor screen;

  SubjectTextWatcher (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void afterTextChanged (Editable e)
  { screen.reminder.setSubject (e.toString ().trim ());
  }

  @Override
  public final void beforeTextChanged (CharSequence s, int start, int count, int after)
  { }

  @Override
  public final void onTextChanged (CharSequence s, int start, int before, int count)
  { }
};
