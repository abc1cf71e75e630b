/*
 * Callbacks to the owner of the preset widget for the edit, duplicate, new-preset and pick
 * actions.
 */
package com.zentelio.android.reminder.presets;

public interface PresetWidgetCallback {
	
	public void onEditRequested(long presetId);
	
	public long onDuplicateRequested(long presetId); 
	
	public long onNewPresetRequested();

	void onPresetPicked(long presetId);
}
