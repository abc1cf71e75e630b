/*
 * Stores a picked delay in milliseconds as the sound's repeat count and then refreshes the repeat
 * label.
 */
package com.zentelio.android.reminder.presets.modules;

import com.zentelio.android.views.OnTimeSetListener;

final class SoundRepeatDurationListener implements OnTimeSetListener {
	private SoundModuleEditor editor;

	SoundRepeatDurationListener(SoundModuleEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onTimeSet(int hours, int minutes, int seconds) {
		// For example, 0 h 1 min 30 s gives 90 s, times 1000 = 90000 ms.
		final long millis = (((((hours * 60) + minutes) * 60) + seconds) * 1000);
		editor.model.setRepeatCount(millis);
		editor.updateRepeatText();
	}
}
