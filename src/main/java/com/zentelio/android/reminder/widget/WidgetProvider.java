/*
 * Base for the app's widget providers. Each subclass supplies its type, size and provider class, a
 * cursor over its widget rows, and a way to build views from one row; this class drives the
 * redraw. The system's onUpdate, an ACTION_UPDATE broadcast for one id and the explicit
 * updateWidgets calls all end in one loop. That loop walks the cursor and pushes each built
 * RemoteViews to AppWidgetManager under the row's widget id. Deleting widgets removes their rows,
 * which also refreshes the alarm schedule.
 */
package com.zentelio.android.reminder.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.widget.RemoteViews;

public abstract class WidgetProvider extends AppWidgetProvider {

    public static final String ACTION_UPDATE = "com.zentelio.android.reminder.widget.ACTION_UPDATE";
    /**
     * The alarms set by UpdateAlarmManagerTask deliver these two actions; this class's onReceive
     * passes them to the default AppWidgetProvider handling unless a subclass overrides it.
     */
    public static final String ACTION_TIMETICK = "com.zentelio.android.reminder.widget.ACTION_TIMETICK";
    public static final String ACTION_MIDNIGHT = "com.zentelio.android.reminder.widget.ACTION_MIDNIGHT";

    abstract public int getWidgetType();
    abstract public int getWidgetSize();
    abstract public Class getWidgetProviderClass();
    abstract public Cursor getWidgetCursor(Context context, int[] widgetIds);
    abstract public RemoteViews initRemoteViewFromCursor(Context context, Cursor widget);


    /**
     * The intent names theClass explicitly, so only that provider receives it; its onReceive turns
     * it into a redraw of that single id.
     */
    public static void requestUpdate(Context context, Class theClass, int appWidgetId) {
        context.sendBroadcast(new Intent(context, theClass).setAction(ACTION_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
    }
    public static void updateAlarmManager(Context context) {
        // Each call starts a new task that re-reads every row, so several quick writes simply lead
        // to several full recomputations.
        new UpdateAlarmManagerTask(context).execute();
    }

    public void requestUpdate(Context context, int appWidgetId) {
        requestUpdate(context, getWidgetProviderClass(), appWidgetId);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }
    public void updateWidgets(Context context){
        ComponentName componentName = new ComponentName(context, getWidgetProviderClass());

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // These are the ids the system holds for this provider's component; ids with no matching
        // row produce nothing to draw.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        updateWidgets(context, appWidgetManager, appWidgetIds);
    }
    public void updateWidgets(Context context, int[] appWidgetIds){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){

        Cursor widgetsCursor = getWidgetCursor(context, appWidgetIds);

        Log.d("RemindDroid", "Requested " + appWidgetIds.length + " widgets to be updated, found " + ((widgetsCursor != null) ? widgetsCursor.getCount() : "null"));

        updateWidgets(context, appWidgetManager, widgetsCursor);
    }
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, Cursor widgetsCursor){
        if (widgetsCursor != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
            // but the cursor is still closed.
            widgetsCursor.moveToFirst();
            while(!widgetsCursor.isAfterLast()){

                // get the widget ID
                int iWidgetId = (int) widgetsCursor.getLong(widgetsCursor.getColumnIndex(Widget.KEY_WIDGET_ID));
                Log.d("RemindDroid", "Update widget #" + iWidgetId);

                // A null result skips only this widget and leaves its current look on screen.
                RemoteViews remoteViews = initRemoteViewFromCursor(context, widgetsCursor);

                if (remoteViews != null) {
                    appWidgetManager.updateAppWidget(iWidgetId, remoteViews);
                }

                widgetsCursor.moveToNext();
            }
            // Closed here, so a cursor passed in must not be used after this call.
            widgetsCursor.close();
        }else{
            Log.d("RemindDroid", "Aborting widgets update: widget cursor is null");
        }
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Rows are removed after the framework's own handling. deleteWidgets also refreshes the
        // alarms, so the ticks stop once the last ticking widget is gone.
        int affectedRows = Widget.deleteWidgets(context, appWidgetIds);
        Log.i("RemindDroid", "Deleted " + affectedRows + " widget(s)");
    }


    /**
     * Handles update requests for a single widget; other actions go to the default handling
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("RemindDroid", getWidgetProviderClass().toString() + " receives " + intent.toString());
        if(ACTION_UPDATE.equals(action)){
            // A missing extra yields the default 0, which is rejected; 0 is also
            // AppWidgetManager.INVALID_APPWIDGET_ID.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            if(appWidgetId == 0){
                Log.e("RemindDroid", "Received invalid app widget id: " + intent.toString());
                return;
            }
            // Goes through this provider's getWidgetCursor, so the id is redrawn only if that
            // cursor returns a row for it.
            updateWidgets(context, new int[]{appWidgetId});
        }else{
            super.onReceive(context, intent);
        }
    }

}
