/*
 * Handles the delete button of a prealarm list row, using the id that the adapter last bound into
 * the shared holder.
 */
package com.zentelio.android.reminder.prealarms;

import android.content.Context;
import android.view.View;

import com.zentelio.android.reminder.ReminderDb;

final class DeleteClickListener implements View.OnClickListener {

	private final ViewHolder holder;
	private PreAlarmAdapter adapter;

	DeleteClickListener(PreAlarmAdapter adapter, final ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		Context context = adapter.context;
		// Cancels the alarms, deletes the row; the list refreshes through the update broadcast.
		PreAlarm.cancelAlarm(context, holder.preAlarmId);
		ReminderDb.delete(context, "prealarms", "_id=" + holder.preAlarmId);
		PreAlarm.sendUpdateBroadcast(context);
	}

}
