/*
 * Click handler for the sort-order dialog: it saves the chosen row index as the presets order
 * preference and rebuilds the list cursor.
 */
package com.zentelio.android.reminder.presets;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SortOrderClickListener implements android.content.DialogInterface.OnClickListener {
    private TabPresets presets;
    private final SharedPreferences preferences;

    SortOrderClickListener(TabPresets presets, SharedPreferences preferences) {
        this.presets = presets;
        this.preferences = preferences;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is the row position: 1 sorts by title, 2 by last change, and other values by id in
        // queryPresets. commit writes synchronously, so the new query sees the value.
        preferences.edit().putInt("Preferences.ORDER_PRESETS_BY", which).commit();
        presets.refreshCursor();
        
    }
}
