package com.zentelio.android.reminder.presets;

import com.zentelio.android.reminder.R;

/**
 * Posted by onModulesFinished() to show the play button as idle again.
 */
final class ResetPlayButtonRunnable implements Runnable {

	private PresetEditor editor;
	
	ResetPlayButtonRunnable(PresetEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void run() {
		editor.playButton.setImageResource(R.drawable.playbutton1_inactive);
	}
}
