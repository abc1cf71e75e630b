/*
 * On a click of a TimeOfDayRow's start button, opens a time picker preset to the row's current
 * start hour and minute, with seconds hidden and preset to zero.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

import com.zentelio.android.views.OnTimeSetListener;
import com.zentelio.android.views.TimePickerDialog;

final class FromTimePickerClickListener implements View.OnClickListener {
	private TimeOfDayRow row;
	FromTimePickerClickListener(TimeOfDayRow row, OnTimeSetListener listener) {
		this.row = row;
		this.pickListener = listener;
		
	}
	/**
	 * Gets the picked time; TimeOfDayRow passes a FromTimeListener here, which writes the time
	 * back into the row.
	 */
	private final OnTimeSetListener pickListener;
	@Override
	public final void onClick(View v) {
		TimeOfDayRow parent = row;
        new TimePickerDialog(parent.context,
        		pickListener,
        		parent.startHour,
        		parent.startMinute, 0).setSecondsVisible(false).show();
	}
}
