/*
 * Forwards a click on the preferences tab to the dock's listener as index 2, dropping it when that
 * listener is null.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnPreferencesTabClickListener implements View.OnClickListener {
    private DockBar dockBar;

    OnPreferencesTabClickListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onClick(View v) {
        if (dockBar.listener != null)
            dockBar.listener.onTabSelected(2);
    }
}
