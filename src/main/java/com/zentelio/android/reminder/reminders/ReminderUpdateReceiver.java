package com.zentelio.android.reminder.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Marks the row named by a date or reminder update broadcast for reloading, then refreshes the list.
 */
final class ReminderUpdateReceiver extends BroadcastReceiver
{ private TabReminders reminders;

  ReminderUpdateReceiver (TabReminders reminders)
  { this.reminders = reminders;
  }

  @Override
  public final void onReceive (Context context, Intent intent)
  { Log.i ("RemindDroid", "Reminders list received an update hint from "+intent.toString ());

    // Update hint
    if (this.reminders.adapter != null)
    { long id = -1;

      // Date updates carry the owning reminder in "pid", reminder updates in "_id"; any other
      // action leaves id at -1.
      if ("com.zentelio.android.reminder.dates.UPDATE".equals (intent.getAction ()))
        id = intent.getLongExtra ("pid", -1);

      if ("com.zentelio.android.reminder.reminders.UPDATE".equals (intent.getAction ()))
        id = intent.getLongExtra ("_id", -1);

      // -1 means no reminder named, so no row is marked but the list still refreshes.
      if (id > -1)
      { ReminderItem reminder = (ReminderItem) reminders.rows.get (id);

        // Reload the updated row
        if (reminder != null)
          reminder.loaded = false;
      }

      reminders.adapter.refresh ();
    }
  }
};
