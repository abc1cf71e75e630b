/*
 * Handles a tap on a preset row's new-reminder icon by broadcasting a tab switch and then a
 * new-reminder request that carries the row's preset id.
 */
package com.zentelio.android.reminder.presets;

import android.content.Intent;
import android.view.View;

import com.zentelio.android.reminder.reminders.TabReminders;

final class NewReminderClickListener implements View.OnClickListener {
	final private View row;
	private PresetsAdapter adapter;
	
	NewReminderClickListener(PresetsAdapter adapter, View row)
	{
		this.adapter = adapter;
		this.row = row;
	}
	
	@Override
	public final void onClick(View v) {
		final PresetViewHolder mViewHolder = (PresetViewHolder) row.getTag();
        		
		// The holder is set as the row's tag in PresetsAdapter.newView, and a row without a tag
		// sends nothing.
		if(mViewHolder != null)
		{			
			adapter.context.sendBroadcast(new Intent("com.zentelio.android.reminder.SWITCH_TAB"));
			adapter.context.sendBroadcast(new Intent(TabReminders.newReminderAction).putExtra("preset", mViewHolder.presetId));
		}
	}
}
