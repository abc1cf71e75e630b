/*
 * Broadcasts ACTION_NEW_PRESET through the dock's context; the new preset is made by whatever
 * receiver handles that action.
 */
package com.zentelio.android.reminder;

import android.content.Intent;
import android.view.View;

import com.zentelio.android.reminder.presets.TabPresets;

final class OnNewPresetClickListener implements View.OnClickListener {
    private DockBar dockBar;

    OnNewPresetClickListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onClick(View v) {
        dockBar.context.sendBroadcast(new Intent(TabPresets.ACTION_NEW_PRESET));
    }
}
