package com.zentelio.android.reminder.presets;

/**
 * Switches the widget's flipper back to the button container.
 */
final class WidgetRefreshRunnable implements Runnable {
	private PresetWidget p;
	
	WidgetRefreshRunnable(PresetWidget p)
	{
		this.p = p;
	}
	
	@Override
	public final void run() {
		p.flipper.setCurrentChild(p.buttonContainer);
	}
}
