package com.zentelio.android.reminder.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Configuration screen of the upcoming-dates widgets: stores the widget row of the subclass' size
 * (absolute time format) and tells the launcher that the widget may be placed. It shows nothing.
 */
public abstract class UpcomingDatesConfigure extends Activity
{
	/**
	 * Size passed to Widget.insertUpcomingDatesWidget; each subclass fixes one widget size.
	 */
	public abstract int getWidgetSize();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without a widget id the launcher gets RESULT_CANCELED and drops the placement.
		setResult(RESULT_CANCELED);
		int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			Widget.insertUpcomingDatesWidget(this, appWidgetId, getWidgetSize(), Widget.BACKGROUND_TRANSLUCENT);
			// The launcher needs the widget id echoed back with RESULT_OK to keep the widget.
			setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		}
		// Finishes on every path; the screen exists only to report its result.
		finish();
	}
}
