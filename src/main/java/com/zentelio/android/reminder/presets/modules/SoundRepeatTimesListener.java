/*
 * Stores the picked number as the sound model's repeat count and refreshes the editor's repeat
 * label to show it.
 */
package com.zentelio.android.reminder.presets.modules;

import com.zentelio.android.views.OnNumberSetListener;

final class SoundRepeatTimesListener implements OnNumberSetListener {
	private SoundModuleEditor editor;

	SoundRepeatTimesListener(SoundModuleEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onNumberSet(int number) {
		editor.model.setRepeatCount(number);
		editor.updateRepeatText();
	}
}
