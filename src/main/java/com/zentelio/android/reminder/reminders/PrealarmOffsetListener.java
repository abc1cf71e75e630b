package com.zentelio.android.reminder.reminders;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.zentelio.android.reminder.prealarms.PreAlarm;
import com.zentelio.android.text.TimeSpan;
import com.zentelio.android.views.OnTimeSetListener;

/**
 * Makes a prealarm from the picked time and keeps it as the next default offset.
 */
final class PrealarmOffsetListener implements OnTimeSetListener
{ private ReminderEditor screen;
  private final TimeSpan settings;
  private final SharedPreferences prefs;

  PrealarmOffsetListener (ReminderEditor screen, TimeSpan settings, SharedPreferences prefs)
  { this.screen = screen;
    this.settings = settings;
    this.prefs = prefs;
  }

  @Override
  public final void onTimeSet (int hours, int minutes, int seconds)
  { settings.hours = hours;
    settings.minutes = minutes;
    settings.seconds = seconds;
    // Millis are cleared because the picker has no field for them.
    settings.millis = 0;

    long time = settings.toMillis ();
    // Parent type 1: the prealarm belongs to the whole reminder.
    new PreAlarm (screen.getContext (), screen.reminder.getId (), 1, time);
    // A prealarm of the whole reminder is set for each of its dates; an unscheduled one is skipped
    Cursor c = screen.datesCursor;
    if (c != null && c.moveToFirst ())
      do PreAlarm.scheduleAlarms (screen.getContext (), screen.reminder.getId (), c.getLong (c.getColumnIndex ("_id")), c.getLong (c.getColumnIndex ("next")));
      while (c.moveToNext ());
    prefs.edit ().putLong ("last_prealarm_offset", time).commit ();
  }
};
