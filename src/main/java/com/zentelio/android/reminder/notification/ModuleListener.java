/*
 * Tells a listener that every module run by a ModuleManager has finished.
 */
package com.zentelio.android.reminder.notification;

public interface ModuleListener {
	public void onModulesFinished(ModuleManager moduleManager);
}
