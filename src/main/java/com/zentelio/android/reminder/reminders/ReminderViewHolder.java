package com.zentelio.android.reminder.reminders;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row's views and the state kept for that row; color and itemId start at -1
 * until the row is bound.
 */
public final class ReminderViewHolder {
	public CheckBox		checkBox;
	public ImageView	icon;
	public TextView		subtitle;
	public TextView		title;
	
	public ViewGroup container;

	private boolean hidden;

	public boolean pressed;

	public    double    color;

	public long itemId;

	private ReminderListAdapter adapter;


	public ReminderViewHolder(ReminderListAdapter a) {
		adapter = a;
		this.color = -1;
		this.pressed=false;
		this.hidden = false;
		this.itemId = -1;
	}
	
}
