/*
 * Forwards every touch to the sound module's start touch handler together with the module; without
 * a handler, the touch stays unhandled.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;
import android.view.View;

final class SoundTouchListener implements View.OnTouchListener {
	private SoundModule owner;

	SoundTouchListener(SoundModule owner) {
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
