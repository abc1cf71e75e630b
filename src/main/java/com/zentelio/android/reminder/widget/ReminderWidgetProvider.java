/*
 * Renders the 1x1 reminder widget from each stored widget row: the reminder's subject, the count
 * of its dates and an icon for its click action. A tap on the widget body always opens
 * ReminderWidgetDialog with the menu action. A tap on the icon opens the dialog with the stored
 * action or, for the launch action, the main activity directly. The app's date and reminder update
 * broadcasts redraw all widgets.
 */
package com.zentelio.android.reminder.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.RemoteViews;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.reminders.Reminder;

public class ReminderWidgetProvider extends WidgetProvider
{
	/**
	 * The two distinct actions keep the body and icon intents from counting as equal. Both pending
	 * intents use the widget id as request code, and FLAG_UPDATE_CURRENT would otherwise make one
	 * replace the other's extras.
	 */
	private static final String ACTION_CLICK_ICON = "com.zentelio.android.reminder.widget.ReminderWidgetProvider.CLICK_ICON";
	private static final String ACTION_CLICK_WIDGET = "com.zentelio.android.reminder.widget.ReminderWidgetProvider.CLICK_WIDGET";
	
	@Override
	public Cursor getWidgetCursor(Context context, int[] widgetIds) {
		return Widget.getWidgetsCursor(context, widgetIds);
	}

	@Override
	public RemoteViews initRemoteViewFromCursor(Context context, Cursor widget) {
		int widgetId = (int) widget.getLong(widget.getColumnIndex("widgetid"));
		final int action = (int) widget.getLong(widget.getColumnIndex("action"));
		final long reminderId = widget.getLong(widget.getColumnIndex("presetid"));
		
		RemoteViews row = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_reminder);
		
		// The widget id as request code gives each widget its own pending intent.
		// FLAG_UPDATE_CURRENT refreshes its extras with the current reminder id on every draw.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 
				widgetId, 
				new Intent(context, ReminderWidgetDialog.class)
					.setAction(ACTION_CLICK_WIDGET)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
					.putExtra("presetid", reminderId)
					.putExtra("action", Widget.CLICK_ACTION_MENU), 
				PendingIntent.FLAG_UPDATE_CURRENT); // flags
		
		row.setOnClickPendingIntent(R.id.root, pendingIntent);
		
		Intent iconIntent = null;
		// Every case but the launch one builds the same dialog intent carrying the stored action,
		// and an unknown action also falls to the default branch.
		switch(action)
		{
			case Widget.CLICK_ACTION_ADD_COUNTDOWN:
				iconIntent = new Intent(context, ReminderWidgetDialog.class)
					.setAction(ACTION_CLICK_ICON)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
					.putExtra("presetid", reminderId)
					.putExtra("action", action);
				break;
			case Widget.CLICK_ACTION_ADD_TIME:
				iconIntent = new Intent(context, ReminderWidgetDialog.class)
					.setAction(ACTION_CLICK_ICON)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
					.putExtra("presetid", reminderId)
					.putExtra("action", action);
				break;
			case Widget.CLICK_ACTION_ADD_DATETIME:
				iconIntent = new Intent(context, ReminderWidgetDialog.class)
					.setAction(ACTION_CLICK_ICON)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
					.putExtra("presetid", reminderId)
					.putExtra("action", action);
				break;
			case Widget.CLICK_ACTION_EDIT_REMINDER:
			default:
				iconIntent = new Intent(context, ReminderWidgetDialog.class)
					.setAction(ACTION_CLICK_ICON)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
					.putExtra("presetid", reminderId)
					.putExtra("action", action);
				break;
			// Goes straight to the main activity, with no reminder id and no dialog.
			case Widget.CLICK_ACTION_LAUNCH_REMINDDROID:
				iconIntent = new Intent(context, Main.class)
						.setAction(ACTION_CLICK_ICON);
				break;
		}
		
		row.setOnClickPendingIntent(
				R.id.icon,
				PendingIntent.getActivity(
						context,
						widgetId,
						iconIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		
		// If the reminder is not found, the text view keeps what the layout gives it.
		Cursor c = Reminder.queryById(context, reminderId);
		
		if (c != null)
		{
			if (c.moveToFirst())
			{
				row.setTextViewText(R.id.text, c.getString(c.getColumnIndex("subject")));
			}
			c.close();
		}
		
		// Counts every row in the dates table whose pid is this reminder, past ones included,
		// since no time filter is applied.
		int countDates = 0;
		
		{
			Cursor dates = queryDates(context, reminderId);
			if(dates != null)
			{
				countDates = dates.getCount();
				dates.close();
			}
		}
		
		row.setViewVisibility(R.id.count, View.VISIBLE);
		row.setTextViewText(R.id.count, String.valueOf(countDates));
		
		// The value 0 stands for no icon, as for the menu action, and hides the action view.
		int action_icon = 0;
		switch(action)
		{
			case Widget.CLICK_ACTION_ADD_COUNTDOWN:
				action_icon = R.drawable.button_icon_sandglass;
				break;
			case Widget.CLICK_ACTION_ADD_TIME:
				action_icon = R.drawable.button_icon_clock;
				break;
			case Widget.CLICK_ACTION_ADD_DATETIME:
				action_icon = R.drawable.button_icon_calendar;
				break;
			case Widget.CLICK_ACTION_EDIT_REMINDER:
				action_icon = R.drawable.button_icon_bell;
				break;
			case Widget.CLICK_ACTION_LAUNCH_REMINDDROID:
				action_icon = R.drawable.launcher2;
				break;
		}
		
		if(action_icon != 0)
		{
			row.setViewVisibility(R.id.action, View.VISIBLE);
			row.setImageViewResource(R.id.action, action_icon);
		}
		else
		{
			row.setViewVisibility(R.id.action, View.GONE);
		}
		
		return row;
	}
	
	@Override
	public int getWidgetType() {
		return Widget.TYPE_REMINDER_WIDGET;
	}

	@Override
	public Class getWidgetProviderClass() {
		return ReminderWidgetProvider.class;
	}

	@Override
	public int getWidgetSize() {
		return Widget.SIZE_1x1;
	}
	
	/**
	 * A dates update redraws and then also reaches the else branch, so the base class handles it
	 * as well; a reminders update only redraws.
	 */
	@Override
    public void onReceive(Context context, Intent intent) 
    {
		String action = intent.getAction();
		if("com.zentelio.android.reminder.dates.UPDATE".equals(action))
		{
			updateWidgets(context);
		}
		
		if("com.zentelio.android.reminder.reminders.UPDATE".equals(action))
		{
			updateWidgets(context);
		}
		else
		{
			super.onReceive(context, intent);
		}
    }
	
	/**
	 * Empty projection; only the row count of the result is used.
	 */
	private Cursor queryDates(Context context, long reminderId)
	{
		return ReminderDb.query(context, "dates", new String[]{}, "pid="+reminderId, null);
	}
	
}
