/*
 * Composite date widget: it inflates three NumberPickers for day, month and year and keeps the
 * chosen date in its own year, month and day fields. It acts as the listener of all three pickers.
 * Every picker change comes back through onPickerValueChanged, which updates the matching field,
 * recomputes the day range for that month and passes the whole date to an optional
 * OnDateChangedListener. Overflow or underflow of the day or month carries into the next larger
 * picker. The on-screen order of the pickers follows the locale's date pattern.
 */
package com.zentelio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zentelio.android.resourceids.WidgetIds;
import com.zentelio.android.resourceids.LayoutIds;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePicker extends FrameLayout implements NumberPickerListener {

	private final NumberPicker dayPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker yearPicker;

	/**
	 * Months are 1-based here (1 = January), matching the month picker's range; Calendar calls
	 * subtract one.
	 */
	private int year;
	private int month;
	private int day;
	
	private OnDateChangedListener listener;
	
	
	public DatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.datePicker, this, true); 
		
		dayPicker = (NumberPicker)findViewById(WidgetIds.dayPicker);
		dayPicker.setListener(this);
		dayPicker.setFormatter(NumberPicker.createPaddingFormatter(2));
		dayPicker.setAnimationDuration(100);

		monthPicker = (NumberPicker)findViewById(WidgetIds.monthPicker);
		monthPicker.setListener(this);
		monthPicker.setFormatter(NumberPicker.createPaddingFormatter(2));
		
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] months = symbols.getShortMonths();
		// Short month names that start with "1" are numeric in that locale, so the picker shows
		// the plain numbers 1 to 12. The array is rewritten to "1".."12" so that layoutPickers
		// sees the same test result. Otherwise setDisplayedValues gives the picker the range 1 to
		// 12 and shows the name at index value minus 1.
		if (months[0].startsWith("1")) {
			for (int i=0; i<months.length; i++) { 
				months[i] = String.valueOf(i+1);
			}
			monthPicker.setRange(1, 12);
		} else {
			monthPicker.setDisplayedValues(months);
		}
		
		monthPicker.setAnimationDuration(200);

		yearPicker = (NumberPicker)findViewById(WidgetIds.yearPicker);
		yearPicker.setListener(this);
		yearPicker.setAnimationDuration(100);
		// Years outside this range are clamped by the picker; init(2060, ...) ends with year 2050,
		// because the clamped value is written back through onPickerValueChanged.
		yearPicker.setRange(2011, 2050);

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// The month picker works with 1-based months.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		// The listener is null here, so building the widget fires no date callbacks.
		init(year, month, day, null);
		
		layoutPickers(months);
		
		// Reapplies a disabled state from the attributes through the overridden setEnabled, so the
		// three child pickers are disabled too.
		if (!isEnabled()) {
			setEnabled(false);
		}

	}

	/**
	 * Uses the numeric short format when months are numeric and the medium format otherwise. The
	 * pattern is scanned once; text between single quotes is skipped, and the first d, M or L, and
	 * y letter each add their picker. "dd/MM/yyyy" gives day, month, year, and "MMM d, y" gives
	 * month, day, year. A field missing from the pattern is appended afterwards in month, day,
	 * year order.
	 */
	private void layoutPickers(String[] months) {
		
		java.text.DateFormat format;
		
		if (months[0].startsWith("1")) {
			format = android.text.format.DateFormat.getDateFormat(getContext());
		} else {
			format = android.text.format.DateFormat.getMediumDateFormat(getContext());
		}
		
		String dataPattern;
		if (format instanceof SimpleDateFormat) {
			dataPattern = ((SimpleDateFormat) format).toPattern();
		} else {
			// Fall back to the date field order of the current locale.
			dataPattern = new String(android.text.format.DateFormat.getDateFormatOrder(getContext()));
		}
		
		LinearLayout pickerLayout = (LinearLayout)findViewById(WidgetIds.pickerLayout);
		// Detaches the current children so each picker is added back once, in the order found
		// below.
		pickerLayout.removeAllViews();
		
		boolean addedYear = false;
		boolean addedMonth = false;
		boolean addedDay = false;

		boolean literal = false;

		for (int i=0; i<dataPattern.length(); i++) { 
			char c = dataPattern.charAt(i);
			if (c == '\'') {
				if (literal) {
					literal = false;
				} else {
					literal = true;
				}
			}
			
			if (!literal) {
				if (c == 'd' && !addedDay) {
					pickerLayout.addView(dayPicker);
					addedDay = true;
				} else if ((c == 'M' || c == 'L') && !addedMonth) {
					pickerLayout.addView(monthPicker);
					addedMonth = true;
				} else if (c == 'y' && !addedYear) {
					pickerLayout.addView(yearPicker);
					addedYear = true;
				}
			}
		}
		if (!addedMonth) pickerLayout.addView(monthPicker);
		if (!addedDay) pickerLayout.addView(dayPicker);
		if (!addedYear) pickerLayout.addView(yearPicker);
	}
	
	private void updateDaysInMonth() {
		Calendar cal = Calendar.getInstance();
		// Day 1 keeps the set from rolling into the next month; month 2 of 2012 becomes Calendar
		// month 1 and yields 29 days.
		cal.set(year, month-1, 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		Log.d("com.zentelio.android.lib", "The month "+cal.get(Calendar.MONTH)+"/"+month+" has " + days + " days");
		// Only the range changes here; the day picker's current value is not clamped again.
		dayPicker.setRange(1, days);
	}

	public final int getYear() {
		return year;
	}

	/**
	 * Computes the day range before setting the day, so the day is clamped to the right month
	 * length. Each setValue calls back into onPickerValueChanged, so a clamped value replaces its
	 * field, and a listener passed here is told three times.
	 */
	public final void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
		this.year = year;
		this.month = monthOfYear;
		this.day = dayOfMonth;
		this.listener = onDateChangedListener;

		updateDaysInMonth();

		dayPicker.setValue(day, true);
		monthPicker.setValue(month, true);
		yearPicker.setValue(year, true);
	}

	/**
	 * A picker calls this before it wraps to its minimum. A month past 12 advances the year
	 * (December 2020 becomes January 2021), and a day past the month's end advances the month.
	 * Year overflow has no carry: the year picker wraps from 2050 to 2011 on its own.
	 */
	@Override
	public final void onExceedMax(NumberPicker picker) {
		Log.d("com.zentelio.android.lib", "onExceedMAX()");
		if (picker == monthPicker) yearPicker.increment();
		else if (picker == dayPicker) monthPicker.increment();
	}

	@Override
	public final void onPickerValueChanged(NumberPicker picker, int newVal) {
		if (picker == yearPicker) {
			Log.d("com.zentelio.android.lib", "onChanged(mYear = "+newVal+")");
			year = newVal;
		} else if (picker == monthPicker) {
			Log.d("com.zentelio.android.lib", "onChanged(mMonth = "+newVal+")");
			month = newVal;
		}
		if (picker == dayPicker) {
			Log.d("com.zentelio.android.lib", "onChanged(mDay = "+newVal+")");
			day = newVal;
		}
		
		updateDaysInMonth();
		
		if (this.listener != null) this.listener.onDateChanged(
				this.year, this.month, this.day);
	}

	public final int getMonth() {
		return month;
	}

	@Override
	public final void onExceedMin(NumberPicker picker) {
		Log.d("com.zentelio.android.lib", "onExceedMIN()");
		if (picker == monthPicker) yearPicker.decrement();
		else if (picker == dayPicker) monthPicker.decrement();
	}

	public final int getDay() {
		return day;
	}

	@Override
	public final void onPickerNext(NumberPicker picker) {
		if (picker == dayPicker) {
			monthPicker.requestFocus();
		} else if (picker == monthPicker) yearPicker.requestFocus();
		else if (picker == yearPicker) yearPicker.stopEditing();
		else dayPicker.requestFocus();
	}

	@Override
	public final void onPickerPrevious(NumberPicker picker) {
		if (picker == dayPicker) {
			dayPicker.stopEditing();
		} else if (picker == monthPicker) {
			dayPicker.requestFocus();
		} else if (picker == yearPicker) monthPicker.requestFocus();
		else yearPicker.requestFocus();
	}
	
	@Override
	   public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		dayPicker.setEnabled(enabled);
		monthPicker.setEnabled(enabled);
		yearPicker.setEnabled(enabled);
	}

}
