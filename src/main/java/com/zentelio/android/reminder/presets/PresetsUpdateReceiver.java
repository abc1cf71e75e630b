/*
 * Receiver that logs each update broadcast it gets and asks the presets tab to refresh its list.
 */
package com.zentelio.android.reminder.presets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class PresetsUpdateReceiver extends BroadcastReceiver {
    
    private TabPresets presets;


    PresetsUpdateReceiver(TabPresets presets) {
        this.presets = presets;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("RemindDroid", "Presets list received an update hint from "+intent.toString());
        // refreshList requeries the existing cursor, so the current sort order is kept.
        presets.refreshList();
                
    }
}
