/*
 * Passes each broadcast it receives on to AlarmDroidService as a service start with the same
 * action and extras, so the work runs in the service and not in this short receiver callback.
 */
package com.zentelio.android.reminder.alarmdroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <p>
 * Receiver for AlarmDroid plug ins.
 * </p>
 */
public class AlarmDroidReceiver extends BroadcastReceiver {

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("RemindDroid", "AlarmDroid Receiver received " + intent.toString());
		Intent serviceIntent = new Intent(context, AlarmDroidService.class);
		serviceIntent.setAction(intent.getAction());
		// Copies all extras of the incoming intent, including the alarm and preset ids that the
		// service reads.
		serviceIntent.putExtras(intent);
		context.startService(serviceIntent);
	}

}
