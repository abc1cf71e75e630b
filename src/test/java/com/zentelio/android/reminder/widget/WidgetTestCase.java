package com.zentelio.android.reminder.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.reminders.Reminder;

import java.util.Calendar;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared set-up of the widget tests: an empty database, AsyncTasks run on demand, a launcher's widget host. */
abstract class WidgetTestCase {
    /**
     * launcher is the host side: it holds the widget views as last pushed by the providers.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void emptyDatabase() {
        // AsyncTasks go to the paused executor, so they run only when settle() drains it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The app keeps one database connection open for the whole process, so rows outlive a test.
        for (String table : new String[] {"dates", "reminders", "widgets"}) ReminderDb.delete(app, table, null);
    }

    /** Runs the main looper and the AsyncTasks (date saves, widget alarms) until both are still. */
    void settle() {
        // Looper work can queue AsyncTasks, and tasks can post back to the looper. The loop ends
        // only when a pass runs no background task.
        do shadowOf(Looper.getMainLooper()).idle(); while (background.runAll() > 0);
    }

    /** A reminder made as the app makes it, with one-off dates at the given times. */
    long reminder(String subject, long... times) {
        Reminder reminder = new Reminder(app);
        reminder.setSubject(subject);
        reminder.save();
        // One date is saved per time given. With no times, the reminder has no dates.
        for (long time : times) new ReminderDate(app, reminder.getId(), time).recalculateAndSave();
        settle();
        return reminder.getId();
    }

    /**
     * Uses the default time zone. tomorrowAt(0) is the midnight that starts tomorrow, and
     * tomorrowAt(9) is tomorrow at 09:00:00.000.
     */
    static long tomorrowAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    View view(int widgetId, int viewId) {
        return launcher.getViewFor(widgetId).findViewById(viewId);
    }

    String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    /** Taps a view of the widget on the home screen. */
    void tap(int widgetId, int viewId) {
        view(widgetId, viewId).performClick();
        settle();
    }

    /** The stored widgets row, or null. */
    ContentValues row(int widgetId) {
        // Returns null when there is no row for the id. The cursor is closed either way.
        Cursor c = Widget.getWidgetsCursor(app, new int[] {widgetId});
        ContentValues row = null;
        if (c.moveToFirst()) DatabaseUtils.cursorRowToContentValues(c, row = new ContentValues());
        c.close();
        return row;
    }

    /** The scheduled alarm with that action for that provider, or null. */
    ScheduledAlarm alarm(String action, Class<?> provider) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Matches on both the action and the target provider class, and returns the first
            // match.
            android.content.Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction()) && intent.getComponent().getClassName().equals(provider.getName()))
                return alarm;
        }
        return null;
    }
}
