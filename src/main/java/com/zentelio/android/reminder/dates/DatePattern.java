/*
 * Tests whether a calendar moment falls in an allowed step of a repeating on/off pattern counted
 * from a start time. The constructor maps the type to a calendar unit and expands the run lengths
 * into a flag mask. matches walks a private calendar toward the moment, counts the steps in
 * cursor, and reads the mask at cursor modulo its length. The calendar and cursor are kept between
 * calls.
 */
package com.zentelio.android.reminder.dates;

import android.util.Log;

import java.util.Calendar;
import java.util.Vector;

public final class DatePattern {
	public DatePattern(long startMillis, int type, Vector pattern) {
		this.startMillis = startMillis;
		reset();

		patternType = type;

		// type selects the calendar unit: 0 minute, 1 hour, 2 day, 3 week, 4 month, 5 year
		stepSize = 1;
		switch (type) {
		case 0: field = Calendar.MINUTE;
		        break;
		case 1: field = Calendar.HOUR_OF_DAY;
		        break;
		case 2: field = Calendar.DAY_OF_MONTH;
		        break;
		case 3: field = Calendar.DAY_OF_MONTH;
		        stepSize = 7;
		        break;
		case 4: field = Calendar.MONTH;
		        break;
		case 5: field = Calendar.YEAR;
		        break;
		default: field = -1;
		        break;
		}
		
		buildMask(pattern);
		
		// An unknown type, a mask with fewer than two entries or a non-positive start marks the
		// pattern invalid, and matches then accepts every moment.
		valid = (field >= 0) && (allowedMask.length > 1) && (this.startMillis > 0);
		if (!valid) Log.e("RemindDroid", "Warning: The constraints pattern is invalid");
	}
	
	private final Calendar calendar = Calendar.getInstance();
	private long startMillis = 0;
	private int cursor;
	private int field;
	private int patternType;
	private int stepSize;
	private boolean valid = false;
	private boolean[] allowedMask;
	private void reset() {
		calendar.setTimeInMillis(startMillis);
		cursor = 0;
	}
	/**
	 * Steps the private calendar one pattern unit at a time until its fld value equals the
	 * reference's, moving cursor by one per step.
	 */
	private void advanceTo(Calendar reference, int fld) {
		while (calendar.get(fld) < reference.get(fld))
		{
			calendar.add(field, 1);
			cursor++;
		}
		while (calendar.get(fld) > reference.get(fld))
		{
			calendar.add(field, -1);
			cursor--;
		}		
	}
	// Expands the alternating on/off run lengths into one flag per step
	private void buildMask(Vector pattern) {
		if (pattern.size() > 1) {
			int size = 0;
			for (int i=0;i<pattern.size();i++) size += stepSize * (Integer)pattern.get(i);
			allowedMask = new boolean[size];
			
			int k=0;
			for (int i=0;i<pattern.size();i++) {
				for (int j=0;j<stepSize * (Integer)pattern.get(i);j++) allowedMask[k++] = ((i % 2) == 0);
			}
			reset();
		}
		else
		{
			allowedMask = new boolean[]{};
		}		
	}
	public final boolean matches(Calendar calendar) {
		if (!valid) return true;
		if (patternType <= 5) advanceTo(calendar, Calendar.YEAR);
		if (patternType <= 4) advanceTo(calendar, Calendar.MONTH);
		if (patternType <= 3) advanceTo(calendar, Calendar.DAY_OF_MONTH);
		if (patternType <= 1) advanceTo(calendar, Calendar.HOUR_OF_DAY);
		if (patternType <= 0) advanceTo(calendar, Calendar.MINUTE);
		// Negative cursors wrap upward: a cursor of -1 with a 3-entry mask reads index 2.
		int arrayPointer = cursor;
		while (arrayPointer < 0) arrayPointer += allowedMask.length;

		return allowedMask[ arrayPointer % allowedMask.length ];
	}
}
