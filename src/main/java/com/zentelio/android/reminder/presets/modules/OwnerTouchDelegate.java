/*
 * Passes each touch, together with the owner itself, to the owner's start touch handler; when no
 * handler is set, it returns false and leaves the touch unconsumed.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;
import android.view.View;

final class OwnerTouchDelegate implements View.OnTouchListener
{
	private SequenceGroupModule owner;

	OwnerTouchDelegate(SequenceGroupModule owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return owner.getStartTouchHandler() != null ? owner.getStartTouchHandler().onTouchItem(owner, event) : false;
	}

}
