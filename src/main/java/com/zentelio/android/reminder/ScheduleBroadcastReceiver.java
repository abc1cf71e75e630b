package com.zentelio.android.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the explicit alarm of a pause and hands its action on to the receiver that waits for it.
 */
public class ScheduleBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action is passed on; the extras are dropped, and the broadcast stays in this
        // package.
        context.sendBroadcast(new Intent(intent.getAction()).setPackage(context.getPackageName()));
    }
}
