/*
 * Handles a tap on a picker row: it checks the row's radio button, reports the row's id and
 * subject to the picker owner's listener, and closes the picker.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.views.advanced.SubviewFinishListener;

final class PickerRowClickListener implements View.OnClickListener
{ private ReminderPickerAdapter adapter;

  private final View row;

  PickerRowClickListener (ReminderPickerAdapter adapter, View row)
  { this.adapter = adapter;
    this.row = row;
  }

  @Override
  public final void onClick (View view)
  { ChoiceHolder holder = (ChoiceHolder) row.getTag ();
    holder.radioButton.setChecked (true);

    // Remember choice
    SubviewFinishListener listener = adapter.owner.getListener ();
    // The listener is cast to ReminderSelectedListener, so any listener set on the owner must be
    // one; with no listener the report is skipped but the picker still finishes.
    if (listener != null)
      ((ReminderSelectedListener) listener).selectedReminder (holder.id, holder.text);

    adapter.owner.finish ();
  }
}
