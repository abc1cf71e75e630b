/*
 * Callback that receives the id and title of a preset chosen from a list.
 */
package com.zentelio.android.reminder.presets;

public interface PresetPickerListener {

	public void onPresetSelected(long id, String title);
	
}
