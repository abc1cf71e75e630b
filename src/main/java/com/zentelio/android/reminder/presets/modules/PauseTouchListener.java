/*
 * Forwards touches to the pause module's start touch handler together with the module; with no
 * handler set, the touch stays unhandled.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;
import android.view.View;

final class PauseTouchListener implements View.OnTouchListener {
	private PauseModule owner;

	PauseTouchListener(PauseModule owner) {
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
