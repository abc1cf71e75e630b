package com.zentelio.android.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ReactivationHandlerTest {

    @Test
    public void bootReArmsAScheduledDate() {
        Application app = RuntimeEnvironment.getApplication();
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        long next = System.currentTimeMillis() + 3600000L;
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
        long id = ReminderDb.insert(app, "dates", date);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(next, alarm.getTriggerAtMs());
        assertEquals("com.zentelio.android.reminder.dates.Date#" + id,
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
