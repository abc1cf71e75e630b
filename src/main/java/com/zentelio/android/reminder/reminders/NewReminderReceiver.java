/*
 * Handles the new-reminder broadcast by creating a reminder, applying the preset carried in the
 * intent, saving it and opening it in the reminders tab's editor.
 */
package com.zentelio.android.reminder.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewReminderReceiver extends BroadcastReceiver
{ private TabReminders reminders;

  NewReminderReceiver(TabReminders reminders)
  { this.reminders = reminders;
  }

  @Override
  public final void onReceive (Context context, Intent intent)
  { String action = intent.getAction ();

    // Create a reminder with the given preset and open it
    if (TabReminders.newReminderAction.equals (action))
    { Reminder reminder = new Reminder (reminders);
      // A missing preset extra gives preset 0, which equals the constructor's default, so it does
      // not mark the reminder changed.
      reminder.setPreset (intent.getLongExtra ("preset", 0));
      // Writes the preset into the row the constructor just inserted, so the editor opens on
      // stored data.
      reminder.save ();
      reminders.showEditor (reminder);
    }
  }
};
