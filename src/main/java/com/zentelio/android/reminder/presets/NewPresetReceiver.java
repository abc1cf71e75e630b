/*
 * Receiver held by a presets tab that opens an editor for a new Preset, built from the tab's
 * context, whenever the new-preset action arrives.
 */
package com.zentelio.android.reminder.presets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewPresetReceiver extends BroadcastReceiver {
    private TabPresets presets;

    NewPresetReceiver(TabPresets presets) {
        this.presets = presets;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored, and because the constant is on the left, a null action simply
        // fails the test.
        if (TabPresets.ACTION_NEW_PRESET.equals(action)) {
             presets.showPresetSubView(new Preset(presets.getContext()));
        }
                
    }
}
