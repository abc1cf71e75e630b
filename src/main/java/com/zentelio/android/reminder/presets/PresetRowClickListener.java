/*
 * Handles a tap on a row of the pick dialog: it checks the row's radio, reports the row's preset
 * id and title to the dialog's listener, then finishes the dialog.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

import com.zentelio.android.views.advanced.SubviewFinishListener;

final class PresetRowClickListener implements View.OnClickListener {

	private final View row;
	private PickPresetAdapter adapter;
	
	PresetRowClickListener(PickPresetAdapter adapter, View row)
	{
		this.adapter = adapter;
		this.row = row;
	}
	
	@Override
	public final void onClick(View v) {	
		final PickRowHolder holder = (PickRowHolder) row.getTag();
        								
		holder.radio.setChecked(true);
        
        // The listener is cast to PresetSelectionListener, the listener type that
        // PickPresetDialog's constructor accepts.
        final SubviewFinishListener listener = adapter.pickDialog.getListener();
        if( listener != null )
        {
        	((PresetSelectionListener) listener).onPresetChosen(holder.presetId, holder.title);
        }
        
        adapter.pickDialog.finish();
	}
}
