/*
 * Opens an edit dialog on a long press, but only when the row's parent type matches the adapter
 * mode. Otherwise it returns false, so the press is not consumed.
 */
package com.zentelio.android.reminder.prealarms;

import android.app.AlertDialog;
import android.view.View;

import com.zentelio.android.reminder.R;

final class PreAlarmLongClickListener implements View.OnLongClickListener {

	private final ViewHolder holder;
	private PreAlarmAdapter adapter;

	PreAlarmLongClickListener(PreAlarmAdapter adapter, final ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (holder.parentType == adapter.mode) {
			PreAlarm preAlarm = new PreAlarm(adapter.context, holder.preAlarmId);

			// With a custom preset, the dialog offers change and reset at indices 0 and 1. Without
			// one, it offers only "set", at index 0.
			CharSequence[] items = ((preAlarm.getPreset() != -1) ? new CharSequence[] {
					adapter.context.getString(R.string.change_custom_preset),
					adapter.context.getString(R.string.reset_custom_preset) }
					: new CharSequence[] { adapter.context.getString(R.string.set_custom_preset) });

			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle(R.string.Edit_prealarm);
			builder.setCancelable(true);
			builder.setItems(items, new EditChoiceClickListener(adapter, preAlarm));

			builder.create().show();

			return true;
		}
		return false;
	}

}
