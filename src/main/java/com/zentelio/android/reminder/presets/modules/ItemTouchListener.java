package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;

/**
 * On press, marks a placed module as the one being dragged and stops the scroll view from
 * scrolling under the finger.
 */
final class ItemTouchListener implements TouchHandler {
	private AlarmPresetEditor hub;

	ItemTouchListener(AlarmPresetEditor hub) {
		this.hub = hub;
	}

	@Override
	public boolean onTouchItem(DraggableView item, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A module inside a group got the press first; the groups around it leave it dragged.
			if(hub.dragged != null) break;
			// Reset so TouchStartListener records a fresh start point for this drag.
			hub.touchStarted = false;
			hub.dragged = item;
			hub.mode = ModuleType.ITEM;
			hub.scroll.setScrollEnabled(false);
		}
		break;
		}
		return false;
	}
}
