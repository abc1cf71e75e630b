/*
 * Acts on the item picked in the edit dialog from the long-click listener: index 0 opens the
 * preset picker, and index 1 clears the custom preset.
 */
package com.zentelio.android.reminder.prealarms;

import android.content.DialogInterface;

import com.zentelio.android.reminder.presets.PresetWidget;

final class EditChoiceClickListener implements DialogInterface.OnClickListener {

	private final PreAlarm preAlarm;
	private PreAlarmAdapter adapter;

	EditChoiceClickListener(PreAlarmAdapter adapter, PreAlarm preAlarm) {
		this.adapter = adapter;
		this.preAlarm = preAlarm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case 0:
			// Set custom Preset
			PresetWidget.showPresetPicker(adapter.context, preAlarm.getPreset(),
					new PresetChoiceListener(adapter, preAlarm));
			break;
		case 1:
			// Reset to default Preset
			preAlarm.setPreset(-1);
			preAlarm.save();
			break;

		default:
			break;
		}

	}

}
