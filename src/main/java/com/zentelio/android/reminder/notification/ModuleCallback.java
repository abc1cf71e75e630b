/*
 * Lets a finished module report itself to its owner; ModuleGroup passes null for an entry it could
 * not build.
 */
package com.zentelio.android.reminder.notification;

public interface ModuleCallback {
	public void onModuleFinished(Module module);
}
