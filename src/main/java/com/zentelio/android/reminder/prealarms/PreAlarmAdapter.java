/*
 * Fills prealarm list rows from a cursor, showing each row's id and its formatted offset, plus the
 * title of any custom preset. newView inflates a row once and wires the delete and long-click
 * listeners, which share that row's ViewHolder. bindView rewrites the holder's id and parent type
 * each time a row is recycled, so the listeners always act on the prealarm currently shown. The
 * mode decides which parent type the screen styles and edits.
 */
package com.zentelio.android.reminder.prealarms;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.presets.Preset;

/**
 * This adapter binds {@link PreAlarm PreAlarms} to their responding list-rows.
 */
public final class PreAlarmAdapter extends CursorAdapter {

	final Context context;
	/**
	 * Compared with a row's parent_type. Rows are restyled only in mode 0, and long-click editing
	 * only opens for rows whose parent_type equals this value.
	 */
	final int mode;

	private LayoutInflater inflater;

	public PreAlarmAdapter(Context context, Cursor c, int mode) {
		super(context, c);
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.mode = mode;
	}

	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {

		final ViewHolder holder = (ViewHolder) view.getTag();
		holder.preAlarmId = cursor.getLong(cursor.getColumnIndex("_id"));
		holder.parentType = (int) cursor.getLong(cursor.getColumnIndex("parent_type"));
		holder.idView.setText(String.valueOf(holder.preAlarmId));

		// In any other mode, the background and delete button keep the values from the inflated
		// layout.
		if (mode == 0) {
			switch (holder.parentType) {
			case 0:
				// Prealarm of the date: bright frame, deletable

				holder.rootView.setBackgroundResource(R.drawable.input_background);
				holder.deleteButton.setVisibility(View.VISIBLE);
				break;

			case 1:
				// Prealarm of the reminder: translucent frame, not deletable
				// here

				holder.rootView.setBackgroundResource(R.drawable.bg_frame_fff_translucent);
				holder.deleteButton.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

		// Offset
		String offset = ReminderUtils.formatDuration(context, cursor.getLong(cursor
				.getColumnIndex("offset")), false, true);

		// Custom Preset title
		final long presetId = cursor.getLong(cursor.getColumnIndex("preset"));
		// -1 means no custom preset, so only the offset is shown. Preset 0 maps to the default
		// preset's string, and any other id is looked up in the presets table.
		if (presetId != -1) {
			String presetTitle = null;
			if (presetId == 0) {
				presetTitle = this.context.getString(R.string.Default_Preset);

			} else {

				// Query Preset title
				final Cursor presetCursor = Preset.queryById(this.context, presetId);
				if (presetCursor != null) {
					if (presetCursor.moveToFirst()) {
						presetTitle = presetCursor.getString(presetCursor
								.getColumnIndex("title"));
					}
					presetCursor.close();
				}
			}

			// Append custom Preset title to the total offset + preset-title
			if (presetTitle != null) {
				// An offset text X with preset title Y is shown as "X (Y)". If no preset row is
				// found, the offset is left unchanged.
				offset += " (" + presetTitle + ")";
			}
		}

		holder.offsetView.setText(offset);
	}

	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final View view = inflater.inflate(R.layout.prealarm_list_row, parent, false);

		final ViewHolder holder = new ViewHolder();
		holder.rootView = (ViewGroup) view.findViewById(R.id.root);
		holder.idView = (TextView) view.findViewById(R.id.rowid);
		holder.offsetView = (TextView) view.findViewById(R.id.offset);
		holder.deleteButton = (ImageButton) view.findViewById(R.id.delete);

		view.setTag(holder);

		// Set Button Listeners
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder));

		// Set Generic Listeners
		holder.rootView.setOnLongClickListener(new PreAlarmLongClickListener(this, holder));

		return view;
	}

}
