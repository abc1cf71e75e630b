/*
 * Forwards a click on the reminders tab to the dock's listener as index 0, dropping it when that
 * listener is null.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnReminderTabClickListener implements View.OnClickListener {
    private DockBar dockBar;

    OnReminderTabClickListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onClick(View v) {
        if (dockBar.listener != null)
            dockBar.listener.onTabSelected(0);
    }
}
