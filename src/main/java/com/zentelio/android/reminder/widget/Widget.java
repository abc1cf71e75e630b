/*
 * Holds the schema and column constants of the widgets table, plus static helpers that read and
 * write its rows through ReminderDb. Each row ties one app widget id to a type, size, click
 * action, time format and background. It also stores a timetick flag that is 0 only for the
 * absolute time format. Each write that reaches the database is followed by
 * WidgetProvider.updateAlarmManager, so the minute and midnight alarms follow the stored rows. The
 * reminder and upcoming-dates helpers also broadcast an update for the one widget id they changed.
 */
package com.zentelio.android.reminder.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zentelio.android.reminder.ReminderDb;

public class Widget {
    public static final String KEY_ID = "_id";
    public static final String KEY_WIDGET_ID = "widgetid";
    public static final String KEY_PRESET_ID = "reminderid";
    public static final String KEY_REMINDER_ID = "presetid";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TIME_FORMAT = "timeformat";
    public static final String KEY_WIDGET_SIZE = "widgetsize";
    public static final String KEY_CLICK_ACTION = "action";
    /**
     * Holds 0 or 1, recomputed from the time format on every write; a nonzero value means the
     * widget needs the once-a-minute redraw.
     */
    public static final String KEY_TIMETICK = "timetick";
    public static final String KEY_BACKGROUND = "background";

    public static final int TYPE_UPCOMING_DATES = 0;
    public static final int TYPE_REMINDER_WIDGET = 1;
    public static final int TYPE_PRESET_WIDGET = 2;

    public static final int TIME_FORMAT_ABSOLUTE = 0;
    public static final int TIME_FORMAT_RELATIVE = 1;

    public static final int CLICK_ACTION_MENU = 0;
    public static final int CLICK_ACTION_ADD_COUNTDOWN = 1;
    public static final int CLICK_ACTION_ADD_TIME = 2;
    public static final int CLICK_ACTION_ADD_DATETIME = 3;
    public static final int CLICK_ACTION_EDIT_REMINDER = 4;
    public static final int CLICK_ACTION_LAUNCH_REMINDDROID = 5;

    /**
     * Only the upcoming-dates alarm checks filter on size; reminder widgets are always stored with
     * SIZE_1x1.
     */
    public static final int SIZE_1x1 = 0;
    public static final int SIZE_4x1 = 1;
    public static final int SIZE_4x2 = 2;

    public static final int BACKGROUND_BLACK = 0;
    public static final int BACKGROUND_TRANSLUCENT = 1;

    public static final String DATABASE_TABLE = "widgets";
    public static final String DATABASE_CREATE =
        "create table " + DATABASE_TABLE + " ("
        + KEY_ID + " INTEGER primary key autoincrement, "
        + KEY_WIDGET_ID + " INTEGER, "
        + KEY_REMINDER_ID + " INTEGER, "
        + KEY_PRESET_ID + " INTEGER, "
        + KEY_TIMETICK + " INTEGER, "
        + KEY_TYPE + " INTEGER, "
        + KEY_CLICK_ACTION + " INTEGER, "
        + KEY_TIME_FORMAT + " INTEGER, "
        + KEY_WIDGET_SIZE + " INTEGER, "
        + KEY_BACKGROUND + " INTEGER);";

    /**
     * Joins all ids into one OR clause, e.g. {7, 9} gives widgetid=7 OR widgetid=9, deletes the
     * matching rows and returns what ReminderDb.delete returns. An empty array returns 0 without
     * touching the database or the alarms.
     */
    public static int deleteWidgets(Context context, int[] widgetIds){
        int size = widgetIds.length;

        if(size > 0){
            String whereClause = KEY_WIDGET_ID + "=" + widgetIds[0];
            for(int i = 1; i < size; i++){
                whereClause += " OR " + KEY_WIDGET_ID + "=" + widgetIds[i];
            }
            int rowsAffected = ReminderDb.delete(context, DATABASE_TABLE, whereClause);
            WidgetProvider.updateAlarmManager(context);
            return rowsAffected;
        }
        return 0;
    }

    public static Cursor getTimeTickWidgetCursor(Context context, int[] widgetIds){
        int size = widgetIds.length;
        String whereClause;
        if(size > 0){
            whereClause = KEY_WIDGET_ID + "=" + widgetIds[0];

            for(int i = 1; i < size; i++){
                whereClause += " OR " + KEY_WIDGET_ID + "=" + widgetIds[i];
            }
            // The parentheses are needed because AND binds tighter than OR; without them, {7, 9}
            // would match widget 9 whatever its timetick. An empty array returns null, and callers
            // close any cursor they get.
            whereClause = KEY_TIMETICK + "!=0 AND (" + whereClause + ")";
        }else{
            return null;
        }

        return ReminderDb.query(context, DATABASE_TABLE, null, whereClause, null);
    }

    /**
     * Returns every row for the given ids, or null for an empty array. The caller owns the cursor
     * and must close it.
     */
    public static Cursor getWidgetsCursor(Context context, int[] widgetIds){
        int size = widgetIds.length;

        if(size > 0){
            String whereClause = KEY_WIDGET_ID + "=" + widgetIds[0];
            for(int i = 1; i < size; i++){
                whereClause += " OR " + KEY_WIDGET_ID + "=" + widgetIds[i];
            }
            return ReminderDb.query(context, DATABASE_TABLE, null, whereClause, null);
        }
        return null;
    }
    /**
     * Reports whether the selection matches at least one row, closing the cursor before returning.
     * A null cursor counts as no match. A null clause is passed through as-is, which hasWidgets
     * relies on to ask about any row.
     */
    private static boolean has(Context context, String selectionClause){

        Cursor cursor = ReminderDb.query(context, DATABASE_TABLE, null, selectionClause, null);

        if(cursor != null){
            boolean result = cursor.moveToFirst();
            cursor.close();
            return result;
        }
        return false;
    }


    /**
     * Checks if there are one (or more) widgets of a certain type that need a time tick
     * @param context
     * @param type one of the Widget#TYPE_* constants
     * @return whether at least one such widget exists
     */
    public static boolean hasTimeTickWidgets(Context context, int type) {
        return has(context, KEY_TYPE + "=" + type + " AND " + KEY_TIMETICK + "!=0");
    }

    public static boolean hasTimeTickWidgets(Context context, int type, int size) {
        // The same check narrowed to one widget size, used for the two upcoming-dates providers.
        return has(context, KEY_TYPE + "=" + type + " AND " + KEY_WIDGET_SIZE + "=" + size + " AND " + KEY_TIMETICK + "!=0");
    }

    public static boolean hasWidgets(Context context) {
        return has(context, null);
    }


    /**
     * Stores a reminder widget with type TYPE_REMINDER_WIDGET, preset -1 and size 0, then
     * broadcasts an update for just this widget.
     */
    public static long insertReminderWidget(Context context, int appWidgetId, long reminderId, int action, int timeFormat, int background) {
        long id = Widget.insertWidget(context, appWidgetId, Widget.TYPE_REMINDER_WIDGET, reminderId, -1, action, Widget.SIZE_1x1, timeFormat, background);
        // The broadcast is sent after the insert so that the provider, on receiving it, finds the
        // new row by widget id.
        WidgetProvider.requestUpdate(context, ReminderWidgetProvider.class, appWidgetId);
        return id;
    }

    public static long insertUpcomingDatesWidget(Context context, int appWidgetId, int size, int background){
        long id = Widget.insertWidget(context, appWidgetId, Widget.TYPE_UPCOMING_DATES, -1, -1, Widget.CLICK_ACTION_MENU, size, Widget.TIME_FORMAT_ABSOLUTE, background);
        // Any size other than SIZE_4x1 goes to the 4x2 provider, including SIZE_1x1.
        WidgetProvider.requestUpdate(context, size == SIZE_4x1 ? UpcomingDatesProvider4x1.class : UpcomingDatesProvider4x2.class, appWidgetId);
        return id;
    }

    public static long insertWidget(Context context, int appWidgetId, int type, long reminderId, long presetId, int action, int size, int timeFormat, int background){
        ContentValues cv = new ContentValues();
        cv.put(Widget.KEY_WIDGET_ID, (long) appWidgetId);
        cv.put(Widget.KEY_REMINDER_ID, reminderId);
        cv.put(Widget.KEY_PRESET_ID, presetId);
        cv.put(Widget.KEY_TYPE, (long) type);
        cv.put(Widget.KEY_TIME_FORMAT, (long) timeFormat);
        cv.put(Widget.KEY_CLICK_ACTION, (long) action);
        // Only the absolute format turns the tick off; relative (1) or any other value stores 1.
        cv.put(Widget.KEY_TIMETICK, timeFormat == Widget.TIME_FORMAT_ABSOLUTE ? 0L : 1L);
        cv.put(Widget.KEY_WIDGET_SIZE, (long) size);
        cv.put(Widget.KEY_BACKGROUND, (long) background);

        long id = ReminderDb.insert(context, Widget.DATABASE_TABLE, cv);
        // Runs after the insert so that the task's queries already see the new row.
        WidgetProvider.updateAlarmManager(context);
        return id;
    }
    /**
     * Swaps absolute and relative, e.g. 1 becomes 0; an unknown value resets to absolute. Only the
     * format and its matching timetick flag are written, and no update broadcast is sent.
     */
    public static int toggleTimeFormat(Context context, int appWidgetId, int timeFormat) {
        switch (timeFormat) {
        case Widget.TIME_FORMAT_ABSOLUTE :
            timeFormat = Widget.TIME_FORMAT_RELATIVE;
            break;
        case Widget.TIME_FORMAT_RELATIVE :
            timeFormat = Widget.TIME_FORMAT_ABSOLUTE;
            break;
        default :
            timeFormat = Widget.TIME_FORMAT_ABSOLUTE;
            break;
        }
        ContentValues cv = new ContentValues();
        cv.put(Widget.KEY_TIME_FORMAT, (long) timeFormat);
        cv.put(Widget.KEY_TIMETICK, timeFormat != TIME_FORMAT_ABSOLUTE ? 1L : 0L);
        return updateWidget(context, appWidgetId, cv);
    }
    /**
     * Overwrites every column, so preset goes back to -1 and size to SIZE_1x1, then asks
     * ReminderWidgetProvider to redraw this id.
     */
    public static int updateReminderWidget(Context context, int appWidgetId, long reminderId, int action, int timeFormat, int background) {
        int result = Widget.updateWidget(context, appWidgetId, Widget.TYPE_REMINDER_WIDGET, reminderId, -1, action, Widget.SIZE_1x1, timeFormat, background);
        WidgetProvider.requestUpdate(context, ReminderWidgetProvider.class, appWidgetId);
        return result;
    }

    /**
     * Matches on the app widget id, not the row _id, so every row carrying that widget id is
     * overwritten; if no row exists, nothing is inserted.
     */
    public static int updateWidget(Context context, int appWidgetId, int type, long reminderId, long presetId, int action, int size, int timeFormat, int background){
        ContentValues cv = new ContentValues();

        cv.put(Widget.KEY_WIDGET_ID, (long) appWidgetId);
        cv.put(Widget.KEY_REMINDER_ID, reminderId);
        cv.put(Widget.KEY_PRESET_ID, presetId);
        cv.put(Widget.KEY_TYPE, (long) type);
        cv.put(Widget.KEY_TIME_FORMAT, (long) timeFormat);
        cv.put(Widget.KEY_CLICK_ACTION, (long) action);
        cv.put(Widget.KEY_TIMETICK, timeFormat == Widget.TIME_FORMAT_ABSOLUTE ? 0L : 1L);
        cv.put(Widget.KEY_WIDGET_SIZE, (long) size);
        cv.put(Widget.KEY_BACKGROUND, (long) background);
        int result = ReminderDb.update(context, Widget.DATABASE_TABLE, cv, Widget.KEY_WIDGET_ID + "=" + appWidgetId);
        WidgetProvider.updateAlarmManager(context);
        return result;
    }

    /**
     * A partial update holding only the columns in cv, followed by the same alarm refresh as the
     * full overload.
     */
    private static int updateWidget(Context context, int appWidgetId, ContentValues cv) {
        int code = ReminderDb.update(context, Widget.DATABASE_TABLE, cv, Widget.KEY_WIDGET_ID + "=" + appWidgetId);
        WidgetProvider.updateAlarmManager(context);
        return code;
    }

}
