package com.zentelio.android.reminder.presets;

/**
 * Actions a PresetWidget reports to its owner.
 */
public interface PresetWidgetCallback {
	
	public void onEditRequested(long presetId);
	
	public long onPlayRequested(long presetId); 
	
	public long onRemoveRequested();

	void onPresetPicked(long presetId);
}
