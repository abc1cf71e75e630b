/*
 * Switches the widget's flipper to the button container; as a Runnable it can be posted to run
 * later.
 */
package com.zentelio.android.reminder.presets;

final class ShowThreeButtonsRunnable implements Runnable {
	private PresetWidget p;
	
	ShowThreeButtonsRunnable(PresetWidget p)
	{
		this.p = p;
	}
	
	@Override
	public final void run() {
		p.flipper.setCurrentChild(p.buttonContainer);
	}
}
