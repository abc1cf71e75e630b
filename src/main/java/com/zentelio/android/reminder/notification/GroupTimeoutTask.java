/*
 * Timer task that runs when a group's millisecond limit elapses. It marks the group as timed out
 * before stopping it.
 */
package com.zentelio.android.reminder.notification;

import java.util.TimerTask;

final class GroupTimeoutTask extends TimerTask {
	private ModuleGroup g;

	GroupTimeoutTask(ModuleGroup g) {
		this.g = g;
	}
	
	@Override
	public final void run() {
		g.timedOut = true;
		g.stop();
	}
}
