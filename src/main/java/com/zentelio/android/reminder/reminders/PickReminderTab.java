/*
 * Subview listing every reminder sorted by lower-cased subject so the user can pick one. The
 * cursor feeds a ReminderPickerAdapter that gets this tab. selectedId starts as the id of the
 * reminder already chosen.
 */
package com.zentelio.android.reminder.reminders;

import android.database.Cursor;
import android.widget.ListView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.views.advanced.AdvancedActivity;

public final class PickReminderTab extends com.zentelio.android.views.advanced.Subview {

	long selectedId;
	private ListView listView;
	private ReminderPickerAdapter adapter;

	public PickReminderTab(AdvancedActivity activity, ReminderSelectedListener listener, long currentReminderId) {
		super(activity, listener, R.layout.pick_reminder);
		this.selectedId = currentReminderId;

    	// The _id column is kept because Android cursor adapters require it.
    	final String[] columns = new String[] { "_id", "subject", "color"};
		Cursor cursor = ReminderDb.query(getContext(), "reminders", columns, null, "LOWER(subject) ASC");

		adapter = new ReminderPickerAdapter(this, getContext(), cursor);

        listView = (ListView) getView().findViewById(R.id.list);
        listView.setAdapter(adapter);
        
	}

}
