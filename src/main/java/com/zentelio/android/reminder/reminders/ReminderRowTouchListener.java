/*
 * Records, each time a finger lifts, whether the touch ended right of the row icon's left edge,
 * for ReminderRowClickListener to read.
 */
package com.zentelio.android.reminder.reminders;

import android.view.MotionEvent;
import android.view.View;

final class ReminderRowTouchListener implements View.OnTouchListener {
	private final ReminderViewHolder holder;
	private ReminderListAdapter adapter;

	ReminderRowTouchListener(ReminderListAdapter reminderListAdapter, ReminderViewHolder holder) {
		adapter = reminderListAdapter;
		this.holder = holder;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if(motionevent.getAction()==MotionEvent.ACTION_UP) {
			holder.pressed	= motionevent.getX()>holder.icon.getLeft();
		}
		// Returning false lets the click and long-click listeners still receive the event.
		return false;
	}
}
