/*
 * Lists all presets sorted by title, ignoring case, with the preselected one marked. The adapter
 * reads selectedId to check a radio, and each row listener finishes this dialog when a row is
 * picked.
 */
package com.zentelio.android.reminder.presets;

import android.database.Cursor;
import android.widget.ListView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

public final class PickPresetDialog extends Subview {
	
	
	private PickPresetAdapter adapter;
	private ListView list;
	
	long selectedId;
	
	public PickPresetDialog(AdvancedActivity activity, PresetSelectionListener listener,
			long preselected) {
		super(activity, listener, R.layout.pick_preset);
		
		selectedId = preselected;
		
		String[] from = { "_id", "title" };                     
        Cursor cur = ReminderDb.query(this.getContext(), "presets", from, null, "LOWER(title) ASC");
        adapter = new PickPresetAdapter(this, this.getContext(), cur);
        
        list = (ListView)this.getView().findViewById(R.id.list);
        list.setAdapter(adapter);

	}

	@Override
	public void dismiss() {
		// Swapping in a null cursor closes the old one before the subview is dismissed.
		adapter.changeCursor(null);
		super.dismiss();
	}

	
}
