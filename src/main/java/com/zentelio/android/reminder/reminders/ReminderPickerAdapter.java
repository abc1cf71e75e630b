/*
 * Binds reminder rows from a cursor into a single-choice picker list. newView inflates a row,
 * stores a ChoiceHolder in its tag and attaches a PickerRowClickListener. bindView fills that
 * holder from the current cursor row and checks the radio button whose id matches the owner's
 * selectedId. The owner field lets the click listener report the choice to the picker and finish
 * it.
 */
package com.zentelio.android.reminder.reminders;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentelio.android.reminder.R;

final class ReminderPickerAdapter extends CursorAdapter
{ private LayoutInflater inflater;

  final PickReminderTab owner;

  public ReminderPickerAdapter (
      PickReminderTab owner,
      Context context,
      Cursor cursor)
  { super (context, cursor, true);
    this.owner = owner;
    this.inflater = LayoutInflater.from (context);
  }

  @Override
  public final void bindView (View view, Context context, Cursor cursor)
  { ChoiceHolder holder = (ChoiceHolder) view.getTag ();
    holder.id = cursor.getLong (cursor.getColumnIndex ("_id"));
    holder.radioButton.setChecked (holder.id == owner.selectedId);
    holder.text = cursor.getString (cursor.getColumnIndex ("subject"));
    holder.label.setText (holder.text);

    double color = cursor.getDouble (cursor.getColumnIndex ("color"));

    // Rows are recycled, so the gradient background is rebuilt only when the hue differs from the
    // one the holder last applied.
    if (holder.color != color)
    { holder.color = color;
      view.setBackgroundDrawable (HueGradientDrawable.create ((float) color));
    }
  }

  @Override
  public final View newView (Context context, Cursor cursor, ViewGroup group)
  { View v = inflater.inflate (R.layout.pick_reminder_row, group, false);

    ChoiceHolder holder = new ChoiceHolder (this);
    holder.label = (TextView) v.findViewById (R.id.text);
    holder.radioButton = (RadioButton) v.findViewById (R.id.radio);
    // The radio button is not clickable, so taps reach the row's click listener, which checks the
    // button itself.
    holder.radioButton.setClickable (false);

    v.setTag (holder);

    // The listener keeps the row view and reads its holder at click time, so it reports whichever
    // cursor row was bound last.
    v.setOnClickListener (new PickerRowClickListener (this, v));

    return v;
  }
};
