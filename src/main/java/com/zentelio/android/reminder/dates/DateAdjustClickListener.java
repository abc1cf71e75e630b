/*
 * Handles a choice from a list dialog that sets a reminder's date. Item 0 opens a date picker, and
 * the picker's listener later writes and reports the date. The other items move a separate offset
 * calendar forward by zero to five days and copy its date into the target calendar.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.content.DialogInterface;

import com.zentelio.android.views.DatePickerDialog;

import java.util.Calendar;

final class DateAdjustClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final Calendar calendar;
	private final TimeCallback listener;
	private final Calendar offsetCalendar;
	
	DateAdjustClickListener(Context context,Calendar cal, TimeCallback listener, Calendar offsetCal) {
		this.context = context;
		this.calendar = cal;
		this.listener = listener;
		this.offsetCalendar = offsetCal;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Item 1, and any index above 6, leaves the offset calendar unchanged, so its date is
		// copied as it is.
		switch (which) {
		case 0:
			 // Returns early, because the picker reports its own date through
			 // CalendarDateSetListener; running the copy below would overwrite the calendar with
			 // the offset date.
			 new DatePickerDialog(context,
					new CalendarDateSetListener(calendar, listener),
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH)+1,
					calendar.get(Calendar.DATE)).show();
					return;
		case 1:
			break;
		case 2:
			// Calendar.add rolls over months and years: one day past 31 January gives 1 February.
			// The shift changes the offset calendar object itself.
			offsetCalendar.add(Calendar.DATE, 1);
			break;
		case 3:
			offsetCalendar.add(Calendar.DATE, 2);
			break;
		case 4:
			offsetCalendar.add(Calendar.DATE, 3);
			break;
		case 5:
			offsetCalendar.add(Calendar.DATE, 4);
			break;
		case 6:
			offsetCalendar.add(Calendar.DATE, 5);
			break;
		}
		// every choice except the date picker takes over the offset calendar's date
		calendar.set(Calendar.YEAR, offsetCalendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, offsetCalendar.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, offsetCalendar.get(Calendar.DAY_OF_MONTH));
		// Only year, month and day are copied, so the target calendar keeps its hour and minute.
		listener.onTimeChanged(calendar.getTimeInMillis());

	}
}
