/*
 * Tests the upcoming-dates widgets in their 4x1 and 4x2 sizes. Each configure activity finishes
 * during create with RESULT_OK, so placing a widget is enough to store its row and draw it. The
 * widget then lists the next date of each reminder in time order, one row per reminder, and hides
 * the rows it has no date for. A tap on a date switches between absolute and relative times, and
 * switches a one-minute tick alarm with it. A midnight alarm redraws the widget, and deleting the
 * widget removes its row and its alarms.
 */
package com.zentelio.android.reminder.widget;

import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.reminders.Reminder;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class UpcomingDatesWidgetTest extends WidgetTestCase {
    /**
     * SUBJECTS and DATES are parallel: index i is display row i + 1. The 4x1 layout uses the first
     * three rows and the 4x2 layout all seven.
     */
    private static final int[] SUBJECTS = {R.id.subject_1, R.id.subject_2, R.id.subject_3, R.id.subject_4,
            R.id.subject_5, R.id.subject_6, R.id.subject_7};
    private static final int[] DATES = {R.id.dates_1, R.id.dates_2, R.id.dates_3, R.id.dates_4,
            R.id.dates_5, R.id.dates_6, R.id.dates_7};

    /** Adds a 4x1 widget as a launcher does: the widget, then its configure screen. */
    private int place4x1() {
        return place(UpcomingDatesProvider4x1.class, R.layout.appwidget_upcoming_dates_4x1, UpcomingDatesConfigure4x1.class);
    }

    private int place4x2() {
        return place(UpcomingDatesProvider4x2.class, R.layout.appwidget_upcoming_dates_4x2, UpcomingDatesConfigure4x2.class);
    }

    /**
     * Only create() is run, because the configure activity sets its result and finishes without
     * waiting for input.
     */
    private int place(Class<? extends WidgetProvider> provider, int layout, Class<? extends Activity> configureClass) {
        int id = launcher.createWidget(provider, layout);
        Activity configure = Robolectric.buildActivity(configureClass,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(EXTRA_APPWIDGET_ID, id)).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(EXTRA_APPWIDGET_ID, 0));
        assertTrue(configure.isFinishing());
        settle();
        return id;
    }

    /**
     * Formats a time with the device's time format, the same format the widget uses, so the
     * expected strings match under any locale setting.
     */
    private String time(long millis) {
        return DateFormat.getTimeFormat(app).format(new Date(millis));
    }

    /**
     * Checks the zero-based rows fromRow up to rows - 1. Unused rows are INVISIBLE rather than
     * GONE.
     */
    private void assertHidden(int widgetId, int fromRow, int rows) {
        for (int i = fromRow; i < rows; i++) {
            assertEquals(View.INVISIBLE, view(widgetId, SUBJECTS[i]).getVisibility());
            assertEquals(View.INVISIBLE, view(widgetId, DATES[i]).getVisibility());
        }
    }

    /** The host's copy of the widget goes stale, so that a redraw shows. */
    private void blank(int widgetId, int viewId) {
        ((TextView) view(widgetId, viewId)).setText("");
    }

    /**
     * The dates are Gym at 9, Dentist at 10 (its past date is not shown), Pills at 11 and Walk at
     * 12, which gives this row order. The 4x1 widget shows the first three, and the 4x2 widget
     * shows all four and hides rows 5 to 7. The repeating date carries a leading *.
     */
    @Test
    public void configuredWidgetsShowTheNextDatesOfAllReminders() {
        reminder("Gym", tomorrowAt(9));
        reminder("Dentist", tomorrowAt(10), System.currentTimeMillis() - 3600000);
        reminder("Pills", tomorrowAt(11));
        ReminderDate walk = new ReminderDate(app, reminder("Walk"), tomorrowAt(12));
        walk.setRepeating(true);
        walk.recalculateAndSave();
        int small = place4x1();
        int large = place4x2();

        ContentValues row = row(small);
        assertEquals(Widget.TYPE_UPCOMING_DATES, (int) row.getAsInteger("type"));
        assertEquals(Widget.SIZE_4x1, (int) row.getAsInteger("widgetsize"));
        assertEquals(Widget.TIME_FORMAT_ABSOLUTE, (int) row.getAsInteger("timeformat"));
        assertEquals(Widget.SIZE_4x2, (int) row(large).getAsInteger("widgetsize"));
        String[] subjects = {"Gym", "Dentist", "Pills", "Walk"};
        for (int i = 0; i < 3; i++) assertEquals(subjects[i], text(small, SUBJECTS[i]));
        assertEquals("Tomorrow, " + time(tomorrowAt(9)), text(small, R.id.dates_1));
        for (int i = 0; i < 4; i++) assertEquals(subjects[i], text(large, SUBJECTS[i]));
        assertEquals("*Tomorrow, " + time(tomorrowAt(12)), text(large, R.id.dates_4)); // repeating
        assertHidden(large, 4, 7);

        tap(small, R.id.root);
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * 150 minutes ahead renders as "2 hours and 30 minutes". The tick alarm exists only while
     * relative times are shown and repeats every 60000 ms. Blanking the text and firing the tick
     * proves the tick redraws the widget. The second tap brings back the absolute format, stores
     * timetick 0 and cancels the alarm.
     */
    @Test
    public void tappingADateTogglesRelativeTimesThatTickEveryMinute() throws Exception {
        long in150Minutes = System.currentTimeMillis() + 150 * 60000L;
        reminder("Gym", in150Minutes);
        int id = place4x2();
        assertNull(alarm(WidgetProvider.ACTION_TIMETICK, UpcomingDatesProvider4x2.class));

        tap(id, R.id.dates_1);
        String relative = text(id, R.id.dates_1);
        assertEquals("2 hours and 30 minutes", relative);
        assertEquals(Widget.TIME_FORMAT_RELATIVE, (int) row(id).getAsInteger("timeformat"));
        assertEquals(1, (int) row(id).getAsInteger("timetick"));
        ScheduledAlarm tick = alarm(WidgetProvider.ACTION_TIMETICK, UpcomingDatesProvider4x2.class);
        assertEquals(60000, tick.getIntervalMs());
        blank(id, R.id.dates_1);
        tick.operation.send();
        settle();
        assertEquals(relative, text(id, R.id.dates_1));

        tap(id, R.id.dates_1);
        assertTrue(text(id, R.id.dates_1).endsWith(", " + time(in150Minutes)));
        assertEquals(0, (int) row(id).getAsInteger("timetick"));
        assertNull(alarm(WidgetProvider.ACTION_TIMETICK, UpcomingDatesProvider4x2.class));
    }

    /**
     * reminder() settles on its own, so the widget has already redrawn by the time it is read.
     * Deleting the only reminder hides every row again.
     */
    @Test
    public void withoutFutureDatesTheRowsAreHidden() {
        int id = place4x1();
        assertHidden(id, 0, 3);

        long gym = reminder("Gym", tomorrowAt(9));
        assertEquals("Gym", text(id, R.id.subject_1));
        assertEquals(View.VISIBLE, view(id, R.id.subject_1).getVisibility());
        assertHidden(id, 1, 3);

        Reminder.delete(app, gym);
        settle();
        assertHidden(id, 0, 3);
    }

    /**
     * The midnight alarm is set for the next 00:00, and one exists for the 4x2 provider even
     * though no 4x2 widget is placed here. The alarm is cancelled before its intent is sent, so
     * the fresh midnight alarm found afterwards must have been scheduled by the redraw. Deleting
     * the widget drops its row, its tick alarm and the midnight alarms of both sizes.
     */
    @Test
    public void midnightRedrawsAndDeletingTheWidgetDropsItsRowAndAlarms() throws Exception {
        reminder("Gym", tomorrowAt(9));
        int id = place4x1();
        ScheduledAlarm midnight = alarm(WidgetProvider.ACTION_MIDNIGHT, UpcomingDatesProvider4x1.class);
        assertEquals(tomorrowAt(0), midnight.getTriggerAtMs());
        assertNotNull(alarm(WidgetProvider.ACTION_MIDNIGHT, UpcomingDatesProvider4x2.class));
        blank(id, R.id.dates_1);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(midnight.operation); // it went off
        midnight.operation.send();
        settle();
        assertEquals("Tomorrow, " + time(tomorrowAt(9)), text(id, R.id.dates_1));
        assertNotNull(alarm(WidgetProvider.ACTION_MIDNIGHT, UpcomingDatesProvider4x1.class));
        tap(id, R.id.dates_1);
        assertNotNull(alarm(WidgetProvider.ACTION_TIMETICK, UpcomingDatesProvider4x1.class));

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, UpcomingDatesProvider4x1.class).putExtra(EXTRA_APPWIDGET_ID, id));
        settle();
        assertNull(row(id));
        assertNull(alarm(WidgetProvider.ACTION_TIMETICK, UpcomingDatesProvider4x1.class));
        assertNull(alarm(WidgetProvider.ACTION_MIDNIGHT, UpcomingDatesProvider4x1.class));
        assertNull(alarm(WidgetProvider.ACTION_MIDNIGHT, UpcomingDatesProvider4x2.class));
    }
}
