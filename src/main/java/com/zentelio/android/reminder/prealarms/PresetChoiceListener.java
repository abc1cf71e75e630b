/*
 * Stores the preset picked for a prealarm and saves it; the picked title is ignored.
 */
package com.zentelio.android.reminder.prealarms;

import com.zentelio.android.reminder.presets.PresetPickerListener;

final class PresetChoiceListener implements PresetPickerListener {

	private final PreAlarm preAlarm;
	private PreAlarmAdapter adapter;

	PresetChoiceListener(PreAlarmAdapter adapter, PreAlarm preAlarm) {
		this.adapter = adapter;
		this.preAlarm = preAlarm;
	}

	@Override
	public final void onPresetSelected(final long presetId, final String presetTitle) {
		preAlarm.setPreset(presetId);
		preAlarm.save();
	}

}
