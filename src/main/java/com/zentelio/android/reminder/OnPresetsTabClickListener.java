/*
 * Forwards a click on the presets tab to the dock's listener as index 1, dropping it when that
 * listener is null.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnPresetsTabClickListener implements View.OnClickListener {
    private DockBar dockBar;

    OnPresetsTabClickListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onClick(View v) {
        if (dockBar.listener != null)
            dockBar.listener.onTabSelected(1);
    }
}
