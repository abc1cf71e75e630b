/*
 * Base touch listener that calls onTap when a press and its release are less than 20 dp apart on
 * screen.
 */
package com.zentelio.android.reminder.presets.modules;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public abstract class TapTouchListener implements View.OnTouchListener {
	private float down_x = -1f, down_y = -1f;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Claiming the down event is what lets the following up event reach this listener.
				handled = true;
				down_x = event.getRawX();
				down_y = event.getRawY();
			break;

			case MotionEvent.ACTION_UP:
				// Get the squared distance
				double dist = Math.pow(event.getRawX() - down_x, 2) + Math.pow(event.getRawY() - down_y, 2);
				Log.d("RemindDroid", "Raw distance: " + Math.sqrt(dist));

				// So '20' would be the maximum allowed distance of
				// "travelling" in dp while touching the item.
				float metric_dist = 20f;
				final float scale = v.getContext().getResources().getDisplayMetrics().density;
				// Both sides are compared squared to avoid a square root: at density 2 the limit
				// is 40 px, so 1600, and a 30 px move gives 900, which counts as a tap.
				double limit = Math.pow((metric_dist * scale), 2);

				if (dist < limit) {
					handled = true;
					onTap();
				}

			break;

		}
		return handled;
	}

	public abstract void onTap();

}
