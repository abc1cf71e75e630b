/*
 * Opens a time picker preset to the last prealarm offset stored in the general preferences. The
 * picked time goes to a PrealarmOffsetListener that shares the same TimeSpan and preferences.
 */
package com.zentelio.android.reminder.reminders;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zentelio.android.text.TimeSpan;
import com.zentelio.android.views.TimePickerDialog;

final class PrealarmOffsetClickListener implements View.OnClickListener
{ private ReminderEditor screen;

  PrealarmOffsetClickListener (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void onClick (View view)
  { Context context = screen.getContext ();
    SharedPreferences prefs = context.getSharedPreferences ("prefs_general", Context.MODE_PRIVATE);

    TimeSpan settings = new TimeSpan ();
    // With no stored offset, 300000 ms is used, which fromMillis splits into 0 hours, 5 minutes
    // and 0 seconds.
    settings.fromMillis (prefs.getLong ("last_prealarm_offset", 300000L));

    TimePickerDialog dlg = new TimePickerDialog (
      context,
      new PrealarmOffsetListener (screen, settings, prefs),
      settings.hours,
      settings.minutes,
      settings.seconds,
      true);

    // Seconds are shown and hours go up to 999, so offsets longer than a day can be entered.
    dlg.setSecondsVisible (true).setMaxHour (999).show ();
  }
};
