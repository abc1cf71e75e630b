package com.zentelio.android.reminder.dates;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;

import com.zentelio.android.reminder.reminders.Reminder;
import com.zentelio.android.views.NumberPicker;

import java.util.Calendar;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app's clock (instrumented, so System.currentTimeMillis follows SystemClock) and its background tasks. */
@Config(instrumentedPackages = "com.zentelio.android.reminder")
abstract class DatesTestBase {
    /** Wednesday 2025-01-15 10:20 local time. */
    static final long NOW = at(2025, 1, 15, 10, 20);

    /**
     * Set again before each test.
     */
    Application app;
    AlarmManager alarms;
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUpClockAndTasks() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // AsyncTasks queue here and run only in settle(), so tests see the state before and after
        // background work.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Every test starts at NOW. Tests that move the clock affect only themselves.
        SystemClock.setCurrentTimeMillis(NOW);
    }

    static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds. The month argument is 1-based, while
        // Calendar's is 0-based.
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /** Runs the queued background tasks and the main looper until both are quiet. */
    void settle() {
        // Background tasks may post to the main looper and the looper may queue new tasks. The
        // loop stops on a pass that ran no task.
        do shadowOf(Looper.getMainLooper()).idle(); while (background.runAll() > 0);
    }

    /** Steps the latest picker dialog's number picker by the given count, then presses OK. */
    void pick(int pickerId, int steps) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(pickerId);
        // A negative count decrements.
        for (int i = 0; i < Math.abs(steps); i++) if (steps > 0) picker.increment(); else picker.decrement();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A one-off date of a new reminder, saved. */
    ReminderDate oneOff(long time) {
        return saved(new ReminderDate(app, new Reminder(app).getId(), time));
    }

    static ReminderDate saved(ReminderDate d) {
        // Saving also schedules the date's alarm.
        d.recalculateAndSave();
        return d;
    }

    /** A repeating date of a new reminder, not saved yet. */
    ReminderDate repeating(long start, int unit, int every) {
        ReminderDate d = new ReminderDate(app, new Reminder(app).getId(), start);
        d.setRepeating(true);
        d.setRepeatingUnit(unit);
        d.setRepeatingEvery(every);
        return d;
    }

    /** Saves the date and gives the time it is scheduled to, or its sentinel. */
    long next(ReminderDate d) {
        d.recalculateAndSave();
        return d.getNextTime();
    }

    /** The date's alarm to DateReceiver, or null. */
    ScheduledAlarm alarmOf(long dateId) {
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            // Each date's alarm is told apart by its action, "Date#" plus the date id.
            if (("com.zentelio.android.reminder.dates.Date#" + dateId).equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }
}
