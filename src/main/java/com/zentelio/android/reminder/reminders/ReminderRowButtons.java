/*
 * Holds four image buttons of one reminder row, for countdown, repeat, time and date, together
 * with the adapter that made it.
 */
package com.zentelio.android.reminder.reminders;

import android.widget.ImageButton;

final class ReminderRowButtons {
	ImageButton	countdownButton;
	ImageButton	repeatButton;

	ImageButton	timeButton, dateButton;

	private ReminderListAdapter adapter;

	ReminderRowButtons(ReminderListAdapter reminderListAdapter) {
		this(reminderListAdapter, (byte) 0);
	}

	private ReminderRowButtons(ReminderListAdapter reminderListAdapter, byte unused) {
		adapter = reminderListAdapter;
	}

}
