package com.zentelio.android.reminder.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the dates list on time ticks and date updates,
 * and the prealarms list on prealarm updates
 */
final class TimeTickReceiver extends BroadcastReceiver
{ private ReminderEditor screen;

  TimeTickReceiver (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void onReceive (Context context, Intent intent)
  { String action = intent.getAction ();

    // Each minute tick redraws dates after clearing the cache, so relative times stay current.
    if (Intent.ACTION_TIME_TICK.equals (action) || "com.zentelio.android.reminder.dates.UPDATE".equals (action))
    { // Clear cache of all list entries
      DateListAdapter dateListAdapter = (DateListAdapter) screen.datesList.getAdapter ();
      // The adapter may still be unset when the broadcast arrives.
      if (dateListAdapter != null)
      { dateListAdapter.clearCache ();
        screen.datesList.refresh ();
      }
    }

    // A prealarm has been updated
    if ("com.zentelio.android.reminder.prealarms.ACTION_UPDATE".equals (action))
      screen.prealarmsList.refresh ();
  }
}
