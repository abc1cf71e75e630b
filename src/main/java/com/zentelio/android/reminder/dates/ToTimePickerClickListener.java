/*
 * On a click of a TimeOfDayRow's end button, opens a time picker preset to the row's current end
 * hour and minute, with seconds hidden and preset to zero.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

import com.zentelio.android.views.OnTimeSetListener;
import com.zentelio.android.views.TimePickerDialog;

final class ToTimePickerClickListener implements View.OnClickListener {
	private TimeOfDayRow row;
	ToTimePickerClickListener(TimeOfDayRow row, OnTimeSetListener listener) {
		this.row = row;
		this.pickListener = listener;
		
	}
	/**
	 * Gets the picked time; TimeOfDayRow passes a ToTimeListener here.
	 */
	private final OnTimeSetListener pickListener;
	@Override
	public final void onClick(View v) {
		TimeOfDayRow parent = row;
        new TimePickerDialog(parent.context,
        		pickListener,
        		parent.endHour,
        		parent.endMinute, 0).setSecondsVisible(false).show();
	}
}
