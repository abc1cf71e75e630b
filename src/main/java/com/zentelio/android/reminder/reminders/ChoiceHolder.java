package com.zentelio.android.reminder.reminders;

import android.widget.RadioButton;
import android.widget.TextView;

final class ChoiceHolder
{
	private ReminderPickerAdapter owner;
	public long id;
	public TextView label;
	public RadioButton radioButton;
	public double score;
	public String text;

	ChoiceHolder(ReminderPickerAdapter owner) {
		this.owner = owner;
		// -1 marks that no score has been worked out yet.
		score = -1;
	}
}
