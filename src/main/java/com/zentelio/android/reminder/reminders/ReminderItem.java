/*
 * Row record for the reminders list, holding batch selection state, a load flag and display
 * fields. A static helper builds a reminder's date summary text from its active dates.
 */
package com.zentelio.android.reminder.reminders;

import android.content.Context;
import android.database.Cursor;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.ReminderUtils;

public final class ReminderItem {
	public	boolean			selected	= false;
	public	boolean			loaded	= false;
	public	double			color;
	
	public boolean scheduled;

	public String subject;
	public String dateSummary;
	
	final Context	context;
	final long reminderId;
	/**
	 * Taken once, when the item is created, so it does not change for that item.
	 */
	public long today = ReminderUtils.getTodayMillis();
	
	public ReminderItem(Context _context, long id) {
		super();
		this.reminderId = id;
		this.context = _context;		
		this.loaded = false;
	}
	
	
	/**
	 * Builds one line per date with status above 0, in order of next time, as relative date,
	 * comma, time. A repeating date puts a star before the whole text so far, e.g. "*Today,
	 * 10:00\nTomorrow, 9:00" when the second date repeats. Returns null when there is no cursor or
	 * no such date.
	 */
	public static String getDateSummary(final Context context, long _reminderId, long now) {
		String date = null;
		
		Cursor cursor = ReminderDb.queryDistinct(context, "dates", null, "pid=" + _reminderId + " AND status>0", "next ASC", null);
		if(cursor != null) {
			
			date = new String();
			
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				
				long status = cursor.getLong(cursor.getColumnIndex("status"));
				if(status>0) {
					long next = cursor.getLong(cursor.getColumnIndex("next"));
					
					if(date.length()>0) date+="\n";
					date+=ReminderUtils.formatRelativeDate(context, next, now);
					date+=", ";
					date+=ReminderUtils.formatTime(context, next);

					if(cursor.getLong(cursor.getColumnIndex("repeating"))>0) {
						date = "*" + date;
					}
				}
					
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		if(date!=null && date.length()>0)
			return date;
		else
			return null;
	}	
}
