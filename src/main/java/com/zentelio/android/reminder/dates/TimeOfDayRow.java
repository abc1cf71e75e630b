/*
 * Holds one time-of-day span as start and end hour and minute, and builds its row view with two
 * buttons that open time pickers and a remove button. Picker results flow back through
 * FromTimeListener and ToTimeListener into the int fields, after which refreshLabels redraws the
 * buttons. TimesOfDayEditor reads the span back as fractional hours.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zentelio.android.reminder.R;

import java.text.DateFormat;
import java.util.Calendar;

final class TimeOfDayRow {

	public final View getView() {
		return rootView;
	}
	
	public final double getStartTime() {
		// Fractional hours: 9:30 gives 9 + 30/60 = 9.5.
		return (double)this.startHour + ((double)this.startMinute/60);
	}
	
	public final double getEndTime() {
		return (double)this.endHour + ((double)this.endMinute/60);
	}
	
	final TimeOfDayRemovedListener removeListener;
	
	private final View rootView;
	int startHour;
	int startMinute;
	int endHour;
	int endMinute;
	
	private final Button fromButton;
	private final Button toButton;
	private final ImageButton removeButton;
	final Context context;
	


	
	/**
	 * Uses the device's time format. A fresh Calendar supplies today's date, and only hour and
	 * minute come from the row.
	 */
	final void refreshLabels() {
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

		Calendar asCal = Calendar.getInstance();
		asCal.set(Calendar.HOUR_OF_DAY, startHour);
		asCal.set(Calendar.MINUTE, startMinute);
		fromButton.setText(timeFormat.format(asCal.getTime()));
			
		asCal.set(Calendar.HOUR_OF_DAY, endHour);
		asCal.set(Calendar.MINUTE, endMinute);
		toButton.setText(timeFormat.format(asCal.getTime()));
	}



	public TimeOfDayRow(Context context, TimeOfDayRemovedListener listener, double startTime, double endTime) {
		
		// Splits fractional hours into hour and minute. For 9.5 the fraction is 0.5, so the hour
		// is 9 and the minute is 30; rounding absorbs floating error in the multiplication.
		double startFraction = startTime % 1;
		double endFraction = endTime % 1;
		
		this.context = context;
		this.removeListener = listener;
		
		this.startHour = (int)Math.round(startTime - startFraction);
		this.startMinute = (int)Math.round(startFraction * 60);

	    this.endHour = (int)Math.round(endTime - endFraction);
	    this.endMinute = (int)Math.round(endFraction * 60);
	    
		
		
		// Inflated without a parent; TimesOfDayEditor adds this view to its container when it
		// shows the rows.
		rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.datetime_editor_times_of_day_row, null, false);
		
		fromButton = (Button)rootView.findViewById(R.id.from);
		toButton = (Button)rootView.findViewById(R.id.to);
		removeButton = (ImageButton)rootView.findViewById(R.id.remove);
		
		
		// Each button gets its own picker callback, which writes only the start or only the end
		// fields.
		FromTimeListener fromTimeListener = new FromTimeListener(this);
		
		fromButton.setOnClickListener(new FromTimePickerClickListener(this, fromTimeListener));


		ToTimeListener toTimeListener = new ToTimeListener(this);
		toButton.setOnClickListener(new ToTimePickerClickListener(this, toTimeListener));
		
		removeButton.setOnClickListener(new RemoveTimespanClickListener(this));
		
		// Sets the initial button texts; after this, labels change only when a picker reports a
		// time.
		refreshLabels();
	}
	
}
