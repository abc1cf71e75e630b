/*
 * Opens the help dialog that matches the dock's current tab, which it reads from tabIndex.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnHelpClickListener implements View.OnClickListener {
    private DockBar dockBar;

    OnHelpClickListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onClick(View v) {
        // Only tabs 0 and 1 have help here; for 2, 3 or any other index a click does nothing.
        switch (dockBar.tabIndex) {
            case 0: // tab reminders
                // The strings go in title, text order: four pairs for the reminders tab, the last
                // being the dock help.
                new HelpDialog(dockBar.context,
                        R.string.help_tabreminders_title,
                        R.string.help_tabreminders_text,
                        R.string.help_tabreminders_list_title,
                        R.string.help_tabreminders_list_text,
                        R.string.help_tabreminders_list_plus_title,
                        R.string.help_tabreminders_list_plus_text,
                        R.string.help_dockbar_title,
                        R.string.help_dockbar_text
                ).show();
                break;
            case 1: // tab presets
                // The presets tab gets five pairs, ending with the same dock help as the reminders
                // tab.
                new HelpDialog(dockBar.context,
                        R.string.Presets,
                        R.string.help_tabpresets_text,
                        R.string.help_tabpresets_list_title,
                        R.string.help_tabpresets_list_text,
                        R.string.help_tabpresets_three_icons_title,
                        R.string.help_tabpresets_three_icons_text,
                        R.string.help_tabpresets_add_reminder_title,
                        R.string.help_tabpresets_add_reminder_text,
                        R.string.help_dockbar_title,
                        R.string.help_dockbar_text
                ).show();
                break;
        }
    }
}
