/*
 * Lists three module kinds: symbol, item and group.
 */
package com.zentelio.android.reminder.presets.modules;

public enum ModuleType {
	SYMBOL,

	ITEM,

	GROUP,

}
