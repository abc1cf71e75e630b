/*
 * Checks that a date row stored as scheduled gets its alarm armed again after boot, clock or time
 * zone broadcasts, and after a backup is restored. setUp sends AsyncTask work to a paused
 * executor, so nothing in the background runs until settle drains it together with the main
 * looper. Each test inserts its date straight through ReminderDb and finds the alarm by the action
 * of the PendingIntent's intent, which carries the date id.
 */
package com.zentelio.android.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.backup.BackupDataOutput;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReactivationHandlerTest {
    private Application app;
    /**
     * Receives every AsyncTask submitted while the test runs; its tasks run only when settle calls
     * runAll.
     */
    private PausedExecutorService background;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        background = new PausedExecutorService();
        // Without this override, work the handler starts from a broadcast would not wait for
        // settle, and the assertions could run before or after it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A new process: no reactivation left running by an earlier test.
        ReactivationHandler.updateInProgress = false;
    }

    /** A date armed for {@code next}, stored as its editor stores it (status 1). */
    private long scheduledDate(long next) {
        ContentValues date = new ContentValues();
        date.put("pid", 1L);
        date.put("time", next);
        date.put("iterated_time", next);
        date.put("next", next);
        date.put("status", 1);
        date.put("type", 0);
        for (String c : new String[]{"dayofweek", "dayofmonth", "weekofmonth", "weelofyear", "monthofyear",
                "timespans", "datespans", "pattern"})
            date.put("constraints_" + c, "");
        // The returned row id is the same id alarmOf looks for in the intent action.
        return ReminderDb.insert(app, "dates", date);
    }

    private void settle() {
        // Repeats because idling the main looper can queue background tasks, and those tasks can
        // post back to the looper; it stops after a pass in which runAll ran nothing.
        do shadowOf(Looper.getMainLooper()).idle(); while (background.runAll() > 0);
    }

    /** The alarm armed for the date, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(long id) {
        // Matches on the saved intent's action, for example date 5 is found by the action ending
        // in "Date#5".
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (("com.zentelio.android.reminder.dates.Date#" + id).equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction()))
                return alarm;
        return null;
    }

    @Test
    public void bootClockAndZoneChangesReArmAScheduledDate() {
        // One hour ahead, so the date is still in the future when it is armed.
        long next = System.currentTimeMillis() + 3600000L;
        long id = scheduledDate(next);
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED}) {
            // The alarm must be absent before each broadcast; for the second and third actions
            // this depends on the cancel at the end of the previous pass.
            assertNull(action, alarmOf(id));
            app.sendBroadcast(new Intent(action));
            settle();
            ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(id);
            assertEquals(action, next, alarm.getTriggerAtMs());
            // Cancelling makes each following action prove it arms the date by itself.
            alarmManager.cancel(alarm.operation);
        }
    }

    @Test
    public void restoreBringsBackTheBackedUpDatabaseAndReArmsItsDates() throws Exception {
        // A fresh process: the app's one connection opens this test's database file.
        synchronized (ReminderDb.lock) {
            // The static connection and helper are read and cleared by reflection under the same
            // lock the app holds, so the next access opens this test's database file.
            SQLiteDatabase old = ReflectionHelpers.getStaticField(ReminderDb.class, "database");
            if (old != null)
                old.close();
            ReflectionHelpers.setStaticField(ReminderDb.class, "dbHelper", null);
        }
        long next = System.currentTimeMillis() + 7200000L;
        long id = scheduledDate(next);
        BackupAgent agent = BackupAgentController.of(new BackupAgent()).create().get();
        ParcelFileDescriptor state = ParcelFileDescriptor.open(new File(app.getFilesDir(), "state"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        BackupDataOutput output = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, output, state);
        // The backup is judged by the database.bak copy written into the files directory, not by
        // the output stream.
        assertTrue(new File(app.getFilesDir(), "database.bak").length() > 0);

        // Removing every row leaves the restore as the only way the date can come back.
        ReminderDb.delete(app, "dates", null);
        // The restore input holds no entities; the row count and alarm checked next must come from
        // the restored copy and the reactivation that follows it.
        agent.onRestore(BackupDataInputBuilder.newBuilder().build(), 1, state);
        settle();
        assertEquals(1, ReminderDb.countRows(app, "dates"));
        assertEquals(next, alarmOf(id).getTriggerAtMs());
    }
}
