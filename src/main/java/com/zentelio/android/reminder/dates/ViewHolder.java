package com.zentelio.android.reminder.dates;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Views of one pattern row and the position of its value.
 */
final class ViewHolder {
	/**
	 * Read by RemoveValueClickListener at click time, so it must track the row.
	 */
	int position;
	TextView titleView;
	ImageButton imageButton;

	ViewHolder(PatternEditor editor) {
	}
}
