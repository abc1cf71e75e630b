/*
 * A widget provider that reports the preset widget type, its own class and a 1x1 size to its base
 * class, and returns no cursor and no view for rendering.
 */
package com.zentelio.android.reminder.widget;

import android.content.Context;
import android.database.Cursor;
import android.widget.RemoteViews;

public class PresetWidgetProvider extends WidgetProvider 
{
	@Override
	public Cursor getWidgetCursor(Context context, int[] widgetIds) {
		return null;
	}

	@Override
	public RemoteViews initRemoteViewFromCursor(Context context, Cursor widget) 
	{
		return null;
	}

	@Override
	public int getWidgetType() {
		return Widget.TYPE_PRESET_WIDGET;
	}
	
	@Override
	public Class getWidgetProviderClass() {
		return PresetWidgetProvider.class;
	}

	@Override
	public int getWidgetSize() {
		return Widget.SIZE_1x1;
	}
}
