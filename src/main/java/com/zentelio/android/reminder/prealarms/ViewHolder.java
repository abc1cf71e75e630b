/*
 * Caches a row's views plus the id and parent type bound last, for the row's listeners.
 */
package com.zentelio.android.reminder.prealarms;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

final class ViewHolder {
	TextView idView;
	ViewGroup rootView;
	TextView offsetView;
	ImageButton deleteButton;
	long preAlarmId;
	int parentType;

}
