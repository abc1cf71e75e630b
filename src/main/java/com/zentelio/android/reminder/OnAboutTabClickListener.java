/*
 * Forwards a click on the about tab to the dock's listener as index 3, dropping it when that
 * listener is null.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnAboutTabClickListener implements View.OnClickListener {
    private DockBar dockBar;

    OnAboutTabClickListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onClick(View v) {
        if (dockBar.listener != null)
            dockBar.listener.onTabSelected(3);
    }
}
