/*
 * Updates a HelpButton's visibility from the passed prefs when the help-children key changes; any
 * other key is ignored.
 */
package com.zentelio.android.reminder;

import android.content.SharedPreferences;

final class HelpButtonPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private HelpButton button;

    HelpButtonPrefsListener(HelpButton helpbutton) {
        button = helpbutton;
    }

    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("Preferences.SHOW_HELP_BUTTON_CHILDREN")) {
            button.updateVisibility(prefs);
        }
    }
}
