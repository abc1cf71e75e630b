package com.zentelio.android.reminder.reminders;

import android.widget.RadioButton;
import android.widget.TextView;

final class ChoiceHolder
{
	private ReminderPickerAdapter owner;
	public long id;
	public TextView label;
	public RadioButton radioButton;
	public double color;
	public String text;

	ChoiceHolder(ReminderPickerAdapter owner) {
		this.owner = owner;
		// -1 marks that no color has been bound yet.
		color = -1;
	}
}
