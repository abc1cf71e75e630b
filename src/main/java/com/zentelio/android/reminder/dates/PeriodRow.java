/*
 * One editable period in the periods list: an inflated row that shows a from moment and a to
 * moment as date and time buttons, plus a remove button. The row is its own click listener. The
 * date and time buttons open picker dialogs seeded from the chosen bound, with callbacks given
 * this row, a calendar and the bound. The remove button reports to the supplied listener.
 * getPeriodRange packages the current bounds as a TimeSpan.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.DatePickerDialog;
import com.zentelio.android.views.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

final class PeriodRow implements View.OnClickListener {
	private final Context context;
	private final PeriodListener rowListener;
	private final View rowView;
	
	/**
	 * The bounds are package-visible and not final, so other code in this package can change them.
	 * Only refreshLabels writes them onto the buttons.
	 */
	long fromMillis;
	long toMillis;
	private final Button fromDateButton;
	private final Button fromTimeButton;
	private final Button toDateButton;
	private final Button toTimeButton;
	private final ImageButton removeButton;
	
	public PeriodRow(
			Context context,
			PeriodListener listener,
			long fromMillis,
			long toMillis) {
		this.context = context;
		rowListener = listener;
		this.fromMillis = fromMillis;
		this.toMillis = toMillis;
		rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.datetime_editor_periods_row, null, false);
		fromDateButton = (Button) rowView.findViewById(R.id.from_date);
		fromTimeButton = (Button) rowView.findViewById(R.id.from_time);
		toDateButton = (Button) rowView.findViewById(R.id.to_date);
		toTimeButton = (Button) rowView.findViewById(R.id.to_time);
		removeButton = (ImageButton) rowView.findViewById(R.id.remove);
		
		fromDateButton.setOnClickListener(this);
		fromTimeButton.setOnClickListener(this);
		toDateButton.setOnClickListener(this);
		toTimeButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		
		refreshLabels();
	}
	
	private static int[] dateFieldOrdinals;
	
	/**
	 * Lazily builds a table from RangeBound ordinal to 1 for FROM and 2 for TO. Any other constant
	 * stays 0, and a bound missing at run time is skipped through NoSuchFieldError.
	 */
	private static int[] getDateFieldMap() {
		int[] map = dateFieldOrdinals;
		if (map == null)
		{
			map = new int[RangeBound.values().length];
			try { map[RangeBound.FROM.ordinal()] = 1; } catch (NoSuchFieldError e) {}
			try { map[RangeBound.TO.ordinal()] = 2; } catch (NoSuchFieldError e) {}
			dateFieldOrdinals = map;
		}
		return map;
	}
	
	private void pickTime(RangeBound bound) {
		long value = 0;
		// A bound that maps to 0 matches no case, so the picker starts from time 0.
		switch (getDateFieldMap()[bound.ordinal()]) {
		case 1: value = fromMillis;
		      break;
		case 2: value = toMillis;
		      break;
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(value);
		FromToTimePickedListener callback = new FromToTimePickedListener(this, calendar, bound);
		TimePickerDialog dialog = new TimePickerDialog(
			context,
			callback,
			calendar.get(Calendar.HOUR_OF_DAY),
			calendar.get(Calendar.MINUTE),
			calendar.get(Calendar.SECOND),
			android.text.format.DateFormat.is24HourFormat(context),
			(byte) 0);
		// The 24-hour flag from system settings decides the AM/PM control; the seconds column is hidden.
		dialog.setSecondsVisible(false);
		dialog.show();
	}
	
	private void pickDate(RangeBound bound) {
		long value = 0;
		switch (getDateFieldMap()[bound.ordinal()]) {
		case 1: value = fromMillis;
		      break;
		case 2: value = toMillis;
		      break;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(value);
		FromToDatePickedListener callback = new FromToDatePickedListener(this, calendar, bound);
		final DatePickerDialog dialog = new DatePickerDialog(
			context,
			callback,
			calendar.get(Calendar.YEAR),
			calendar.get(Calendar.MONTH) + 1,
			calendar.get(Calendar.DAY_OF_MONTH),
			(byte) 0);
		dialog.show();		
	}
	
	final void refreshLabels() {
		// Both formats follow the context's locale and 12/24-hour setting. The date and time
		// buttons of one bound format the same instant.
		final java.text.DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
		final java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		
		Date from = new Date(fromMillis);
		fromDateButton.setText(dateFormat.format(from));
		fromTimeButton.setText(timeFormat.format(from));

		Date to = new Date(toMillis);
		toDateButton.setText(dateFormat.format(to));
		toTimeButton.setText(timeFormat.format(to));
	}
	
	public final View getRowView() {
		return rowView;
	}
	
	/**
	 * Returns a new TimeSpan built from the bounds as they are at the time of the call.
	 */
	public final TimeSpan getPeriodRange() {
		return new TimeSpan(fromMillis,toMillis);
	}

	/**
	 * The remove button reports through onPeriodRemoved; the listener decides what to do, for
	 * example dropping the row.
	 */
	@Override public final void onClick(View v) {
		// Buttons are told apart by identity against the stored fields.
		if (v==removeButton) {
			rowListener.onPeriodRemoved(this);
		} else if (v==fromDateButton) {
			pickDate(RangeBound.FROM);
		} else if (v==fromTimeButton) {
			pickTime(RangeBound.FROM);
		} else if (v==toDateButton) {
			pickDate(RangeBound.TO);
		} else if (v==toTimeButton) {
			pickTime(RangeBound.TO);
		}
	}
}
