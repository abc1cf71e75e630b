/*
 * Forwards touches to the vibrate module's start touch handler together with the module; with no
 * handler set, it returns false.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;
import android.view.View;

final class VibrateTouchListener implements View.OnTouchListener {
	private VibrateModule owner;

	VibrateTouchListener(VibrateModule owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (owner.getStartTouchHandler() != null) {
			return owner.getStartTouchHandler().onTouchItem(owner, event);
		} else {
			return false;
		}
	}

}
