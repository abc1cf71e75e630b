/*
 * Starts a palette symbol drag on ACTION_DOWN: it records the press inside the symbol, marks the
 * symbol as dragged in SYMBOL mode and stops scrolling, leaving the rest to DragTouchListener.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;

final class SymbolTouchListener implements TouchHandler {
	private AlarmPresetEditor hub;

	SymbolTouchListener(AlarmPresetEditor hub) {
		this.hub = hub;
	}

	@Override
	public boolean onTouchItem(DraggableView item, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			hub.startPoint.x = event.getX();
			hub.startPoint.y = event.getY();
			hub.dragged = item;
			hub.mode = ModuleType.SYMBOL;
			hub.scroll.setScrollEnabled(false);
		}
		break;
		}
		
		return false;
	}

}
