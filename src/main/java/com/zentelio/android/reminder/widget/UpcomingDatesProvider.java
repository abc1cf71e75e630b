/*
 * Renders the upcoming-dates widgets, listing the soonest future dates across all reminders: three
 * for 4x1, seven for 4x2. Each line shows the subject and either the date and time or the time
 * remaining. Tapping a date line broadcasts a toggle that flips the widget's stored time format
 * and requests a redraw; tapping elsewhere opens the main activity. Time tick, midnight and the
 * app's date and reminder update broadcasts trigger a redraw. Subclasses supply the widget class
 * and size.
 */
package com.zentelio.android.reminder.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.reminders.Reminder;

public abstract class UpcomingDatesProvider extends WidgetProvider
{

    /**
     * Broadcast action sent by a tap on a date line; it carries the widget id and that widget's
     * time format at draw time.
     */
    public static final String ACTION_TOGGLE_VIEW = "com.zentelio.android.reminder.widget.ACTION_TOGGLE_VIEW";
    public static final String EXTRA_CURRENT_TIME_FORMAT = "com.zentelio.android.reminder.widget.EXTRA_CURRENT_TIME_FORMAT";

    /**
     * Set while a time tick redraws, so that only the widgets that need the tick are read. It is
     * reset afterwards, because a host may hand later broadcasts to the same instance.
     */
    private boolean receivedFromTimeTick = false;
    
	/**
	 * Picks the query by the flag set around updateWidgets in onReceive, so the flag only applies
	 * while that call runs.
	 */
	@Override
	public Cursor getWidgetCursor(Context context, int[] widgetIds) 
	{
		if(receivedFromTimeTick)
		{
			return Widget.getTimeTickWidgetCursor(context, widgetIds);
		}
		else
		{
			return Widget.getWidgetsCursor(context, widgetIds);
		}
	}

	/**
	 * These arrays map list positions to view ids; dividers has one entry fewer because a divider
	 * sits between two lines.
	 */
	@Override
	public RemoteViews initRemoteViewFromCursor(Context context, Cursor widget) 
	{
		final int[] labels = {
				R.id.subject_1, 
				R.id.subject_2, 
				R.id.subject_3, 
				R.id.subject_4, 
				R.id.subject_5, 
				R.id.subject_6, 
				R.id.subject_7};
		
		final int[] dates = {
				R.id.dates_1, 
				R.id.dates_2, 
				R.id.dates_3, 
				R.id.dates_4, 
				R.id.dates_5, 
				R.id.dates_6, 
				R.id.dates_7};
		
		final int[] dividers = {
				R.id.divider1,
				R.id.divider2,
				R.id.divider3,
				R.id.divider4,
				R.id.divider5,
				R.id.divider6};
		
		int widgetId = (int) widget.getLong(widget.getColumnIndex("widgetid"));
		int currentTimeFormat = (int) widget.getLong(widget.getColumnIndex("timeformat"));
		int widgetSize = (int) widget.getLong(widget.getColumnIndex("widgetsize"));
		// Any size other than 4x1 gets the 4x2 layout.
		RemoteViews row = new RemoteViews(context.getPackageName(),
                widgetSize == Widget.SIZE_4x1 ? R.layout.appwidget_upcoming_dates_4x1 : R.layout.appwidget_upcoming_dates_4x2);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 
				widgetId, 
				new Intent(context, Main.class), // intent
				PendingIntent.FLAG_UPDATE_CURRENT); // flags
		
		row.setOnClickPendingIntent(R.id.root, pendingIntent);
		
		// Always addressed to UpcomingDatesProvider4x1 whatever this widget's size; the toggle
		// branch in onReceive works from the widget id in the extras.
		Intent intent = new Intent(context, UpcomingDatesProvider4x1.class)
			.setAction(ACTION_TOGGLE_VIEW);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		intent.putExtra(EXTRA_CURRENT_TIME_FORMAT, currentTimeFormat);
		
		// The widget id as request code keeps one toggle intent per widget, and
		// FLAG_UPDATE_CURRENT refreshes the format extra on each draw.
		final PendingIntent toggleViewAction =
			        PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// A size with no case leaves 0, so the query is limited to 0 rows and no slot is filled.
		int maxDates = 0;
		
		switch(widgetSize)
		{
			case Widget.SIZE_4x1:
				maxDates = 3;
				break;
			case Widget.SIZE_4x2:
				maxDates = 7;				
				break;
		}
		
		// Only dates after now, soonest first, capped at maxDates rows, so i stays within the
		// seven-slot arrays.
		Cursor c = ReminderDb.queryDistinct(
				context, 
				"dates",
				null,
				"next>"+System.currentTimeMillis(), 
				"next ASC", 
				""+maxDates
				);
		String text = null;
		String subject = null;
		
		int i = 0;
		long next = 0;
		
		if(c != null)
		{
			// On an empty cursor isAfterLast is already true, so the loop body never runs.
			c.moveToFirst();
			while(!c.isAfterLast())
			{
				Cursor reminderCursor = Reminder.queryById(context, c.getLong(c.getColumnIndex("pid")));
				subject = null;
				
				if(reminderCursor != null)
				{
					
					if(reminderCursor.moveToFirst())
					{
						subject = reminderCursor.getString(reminderCursor.getColumnIndex("subject"));
					}
					reminderCursor.close();
				}
				
				next = c.getLong(c.getColumnIndex("next"));
				boolean repeating = c.getLong(c.getColumnIndex("repeating")) != 0;
				
				text = new String();
				// Absolute format gives an optional "*" for repeating dates, then the relative
				// date, ", " and the time. Relative format gives the milliseconds left until next.
				// Any other value leaves the text empty.
				switch(currentTimeFormat)
				{
					case Widget.TIME_FORMAT_ABSOLUTE:
						if(repeating)
						{
							text += "*";
						}

						text += ReminderUtils.formatRelativeDate(context, next, ReminderUtils.getTodayMillis());
						text += ", ";
						text += ReminderUtils.formatTime(context, next);
						break;
					case Widget.TIME_FORMAT_RELATIVE:
						text += ReminderUtils.formatDuration(context, next - System.currentTimeMillis(), true, false);
						break;
				}
				
				row.setTextViewText(dates[i], text);
				row.setTextViewText(labels[i], subject);
				
				row.setViewVisibility(dates[i], View.VISIBLE);
				row.setViewVisibility(labels[i], View.VISIBLE);
				
				// The last slot has no divider below it; with maxDates 3, only dividers 0 and 1
				// are touched.
				if(i < maxDates - 1)
				{
					row.setViewVisibility(dividers[i], View.VISIBLE);
				}
				
				// Only date lines get the toggle; the rest of the widget keeps the root click.
				row.setOnClickPendingIntent(dates[i], toggleViewAction);
				
				c.moveToNext();
				i++;
			}
			c.close();
			
			// Unused slots, all of them when no date is left, are made INVISIBLE rather than GONE,
			// so the layout height stays the same and no earlier date stays on the widget.
			for(; i < maxDates; i++)
			{
				row.setTextViewText(dates[i], "...");
				row.setTextViewText(labels[i], "...");
				
				row.setViewVisibility(dates[i], View.INVISIBLE);
				row.setViewVisibility(labels[i], View.INVISIBLE);
				
				if(i < maxDates - 1)
				{
					row.setViewVisibility(dividers[i], View.INVISIBLE);
				}
			}
		}
		
		return row;
	}
	
	@Override
	public int getWidgetType() {
		return Widget.TYPE_UPCOMING_DATES;
	}

	/**
	 * Branches that do not return early end with the base call at the bottom; the unmatched branch
	 * reaches it twice.
	 */
	@Override
    public void onReceive(Context context, Intent intent) 
    {
		String action = intent.getAction();
		if(ACTION_TIMETICK.equals(action))
		{
			// When several tick alarms arrive bundled in one broadcast, this one does not redraw.
			if(intent.getIntExtra(Intent.EXTRA_ALARM_COUNT, 1) > 1)
			{
				Log.w("RemindDroid", "Skip alarm event: ALARM_COUNT = "+intent.getIntExtra(Intent.EXTRA_ALARM_COUNT, 1));
				return;
			}
			// getWidgetCursor reads this flag while updateWidgets runs.
			receivedFromTimeTick = true;
			updateWidgets(context);
			receivedFromTimeTick = false;
		}
		else if(ACTION_MIDNIGHT.equals(action))
		{
			updateWidgets(context);
			// Sets the alarm for the next midnight.
			updateAlarmManager(context);
		}
		// A deleted reminder takes its dates along, and an edited one changes its subject.
		else if("com.zentelio.android.reminder.dates.UPDATE".equals(action) || "com.zentelio.android.reminder.reminders.UPDATE".equals(action))
		{
			updateWidgets(context);
		}
		else if(ACTION_TOGGLE_VIEW.equals(action))
		{
	        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	        if(widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
	        {
	        	Log.e("RemindDroid", "Received invalid app widget id: "+intent.toString());
	        	return;
	        }
	        
			// Stores the flipped format. A result above 0 means a row was found, and only then is
			// this one widget redrawn.
			if(Widget.toggleTimeFormat(context, widgetId, intent.getIntExtra(EXTRA_CURRENT_TIME_FORMAT, 0))>0)
				requestUpdate(context, widgetId);
			
			else
				Log.e("RemindDroid", "Failed to update widget #"+widgetId+": not found");
		}
		else
		{
			super.onReceive(context, intent);
		}
		super.onReceive(context, intent);
    }
}
