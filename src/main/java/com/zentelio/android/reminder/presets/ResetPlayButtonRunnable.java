package com.zentelio.android.reminder.presets;

import com.zentelio.android.reminder.R;

/**
 * Posted by onModulesFinished() to show the play button as idle again.
 */
final class ResetPlayButtonRunnable implements Runnable {

	private PresetEditor es;
	
	ResetPlayButtonRunnable(PresetEditor es)
	{
		this.es = es;
	}
	
	@Override
	public final void run() {
		es.playButton.setImageResource(R.drawable.playbutton1_inactive);
	}
}
