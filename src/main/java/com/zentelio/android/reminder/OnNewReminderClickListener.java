/*
 * Broadcasts TabReminders.newReminderAction through the dock's context; the new reminder is made
 * by whatever receiver handles that action.
 */
package com.zentelio.android.reminder;

import android.content.Intent;
import android.view.View;

import com.zentelio.android.reminder.reminders.TabReminders;

final class OnNewReminderClickListener implements View.OnClickListener {
    private DockBar dockBar;

    OnNewReminderClickListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onClick(View v) {
        dockBar.context.sendBroadcast(new Intent(TabReminders.newReminderAction));
    }
}
