/*
 * Applies a sound editor's repeat choice: endless, a number of times or a delay. It then refreshes
 * the label and, for the last two choices, opens the matching picker.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.DialogInterface;

import com.zentelio.android.reminder.notification.TriggerMode;

final class RepeatDialogClickListener implements DialogInterface.OnClickListener {
	private final SoundModuleEditor editor;
	private final TriggerMode currentUnit;

	RepeatDialogClickListener(SoundModuleEditor editor, TriggerMode currentUnit) {
		this.editor = editor;
		this.currentUnit = currentUnit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
			case 0:// Endlessly
				editor.model.setRepeatUnit(TriggerMode.TIMES);
				editor.model.setRepeatCount(-1);
				editor.updateRepeatText();
				break;
			case 1:// Times
				editor.model.setRepeatUnit(TriggerMode.TIMES);
				// The count is kept only when the unit was already TIMES; coming from a delay, it
				// starts at 1.
				if (currentUnit != TriggerMode.TIMES) {
					editor.model.setRepeatCount(1);
				}
				editor.updateRepeatText();
				editor.showRepeatTimesDialog();
				break;
			case 2:// Delay
				editor.model.setRepeatUnit(TriggerMode.MILLISECONDS);
				// An existing delay of at least 1000 ms is kept; in any other case, such as coming
				// from TIMES with count 5, the delay becomes 30000 ms.
				if (!(currentUnit == TriggerMode.MILLISECONDS && editor.model.getRepeatCount() >= 1000)) {
					editor.model.setRepeatCount(30 * 1000);// 30 seconds
				}
				editor.updateRepeatText();
				editor.showRepeatDurationDialog();
				break;
		}

	}
}
