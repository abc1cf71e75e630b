/*
 * Callback that receives a draggable module's touch events together with the module they hit.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;

public interface TouchHandler {
	public boolean onTouchItem(DraggableView item, MotionEvent event);
}
