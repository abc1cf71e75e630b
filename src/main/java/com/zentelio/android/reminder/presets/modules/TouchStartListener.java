/*
 * Stores the first press of a gesture inside a module as startPoint; touchStarted stops later
 * ACTION_DOWN calls from overwriting it until ItemTouchListener clears it.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;

final class TouchStartListener implements TouchHandler {

	private AlarmPresetEditor hub;

	TouchStartListener(AlarmPresetEditor hub) {
		this.hub = hub;
	}

	@Override
	public boolean onTouchItem(DraggableView item, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN && !hub.touchStarted) {
			hub.touchStarted = true;
			hub.startPoint.x = event.getX();
			hub.startPoint.y = event.getY();
		}

		return false;
	}
}
