package com.zentelio.android.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After boot, a clock or time zone change and a restore (REACTIVATE_MANUALLY): re-arms the
 * scheduled dates and the widget ticks, unless a reactivation is already running.
 */
public class ReactivationHandler extends BroadcastReceiver {
    /**
     * Only read here; while it is true, further broadcasts start no task.
     */
    static boolean updateInProgress = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!updateInProgress)
            new ReactivationTask(this, context.getApplicationContext()).execute();
    }
}
