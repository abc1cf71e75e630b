/*
 * Keeps a HelpMasterButton in step with preferences: the show-help-buttons key reapplies its
 * visibility, the children key updates its icon from the new prefs, and other keys are ignored.
 */
package com.zentelio.android.reminder;

import android.content.SharedPreferences;

final class HelpMasterPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private HelpMasterButton button;

    HelpMasterPrefsListener(HelpMasterButton helpmasterbutton) {
        button = helpmasterbutton;
    }

    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("Preferences.SHOW_HELP_BUTTONS")) {
            button.applyVisibility();
        } else if (key.equals("Preferences.SHOW_HELP_BUTTON_CHILDREN")) {
            button.updateIcon(prefs);
        }
    }
}
