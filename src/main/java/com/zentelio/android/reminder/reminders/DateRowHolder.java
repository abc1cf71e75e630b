/*
 * Holds the views of one date row and the id of the date last bound to it; newView fills the views
 * and bindView updates the id.
 */
package com.zentelio.android.reminder.reminders;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class DateRowHolder
{
	private DateListAdapter adapter;
	long id;
	TextView idView;
	TextView dateView;
	TextView repeatView;
	TextView leftView;
	TextView expiredView;
	ImageButton deleteButton;
	ImageView repeatIcon;

	DateRowHolder(DateListAdapter adapter) {
		this.adapter = adapter;
	}
}
