/*
 * Flips the editor reminder's quicky flag, saves it and updates the icon. It then shows a toast
 * naming the new state, but only for the first 30 toggles, counted in the general preferences.
 */
package com.zentelio.android.reminder.reminders;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.zentelio.android.reminder.R;

final class QuickyToggleListener implements View.OnClickListener
{ private ReminderEditor screen;

  QuickyToggleListener (ReminderEditor screen)
  { this.screen = screen;
  }

  @Override
  public final void onClick (View view)
  { // Toggle quicky value
    // The new value always differs from the old one, so the setter stamps lastChanged and save
    // normally broadcasts an update.
    screen.reminder.setQuicky (!screen.reminder.isQuicky ());
    screen.reminder.save ();

    // Reset icon
    screen.updateQuickyIcon ();

    // Check number of displayed toasts
    Context context = screen.getContext ();
    SharedPreferences prefs = context.getSharedPreferences ("prefs_general", Context.MODE_PRIVATE);
    // Counts 0 to 14 get a long toast and 15 to 29 a short one; from 30 on no toast is shown and
    // the counter stops growing.
    int quickyToastCount = prefs.getInt ("Preferences.QUICKY_TOAST_COUNT", 0);

    // Up to 30 toasts allowed
    if (quickyToastCount < 30)
    { Toast.makeText (
          context,
          screen.reminder.isQuicky () ? R.string.toast_quicky_on : R.string.toast_quicky_off,
          quickyToastCount >= 15 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)
          .show ();

      // Increase counter
      prefs.edit ().putInt ("Preferences.QUICKY_TOAST_COUNT", quickyToastCount + 1).commit ();
    }
  }
};
