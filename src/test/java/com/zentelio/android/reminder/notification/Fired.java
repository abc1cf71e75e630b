package com.zentelio.android.reminder.notification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.reminder.reminders.Reminder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Makes presets, reminders and dates through the app's classes and fires their alarms as the system does. */
final class Fired {
    static final String SOUND = "/sdcard/bell.ogg";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A preset whose full alert also runs with the screen on. */
    static long preset(String config) {
        Preset p = new Preset(app());
        p.setConfig("<alarm>" + config + "</alarm>");
        p.setScreenOnOption(1);
        p.setStopOnScreenOption(1);
        p.save();
        return p.getId();
    }

    static long reminder(long presetId) {
        Reminder r = new Reminder(app());
        r.setSubject("Dentist");
        r.setNotes("bring card");
        r.setPreset(presetId);
        r.save();
        return r.getId();
    }

    static ReminderDate date(long reminderId, long at, boolean daily) {
        ReminderDate d = new ReminderDate(app(), reminderId, at);
        if (daily) {
            d.setRepeating(true);
            d.setRepeatingEvery(1);
            d.setRepeatingUnit(2);
        }
        d.recalculateAndSave();
        return d;
    }

    /** Takes the scheduled alarm that goes to the given receiver off the alarm manager, as firing does. */
    static ShadowAlarmManager.ScheduledAlarm alarmTo(Class<?> receiver) {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                am.cancel(a.operation);
                return a;
            }
        return null;
    }

    /** Sends the alarm's PendingIntent and returns the service intent its receiver started. */
    static Intent send(PendingIntent alarm) throws Exception {
        alarm.send();
        idle();
        Intent start = shadowOf(app()).getNextStartedService();
        assertNotNull(start);
        return start;
    }

    /** A fresh reminder with the given preset config, its date a minute ahead fired, its service started. */
    static ServiceController<NotificationService> alert(String config) throws Exception {
        long reminder = reminder(preset(config));
        date(reminder, System.currentTimeMillis() + 60000, false);
        return start(send(alarmTo(com.zentelio.android.reminder.dates.DateReceiver.class).operation));
    }

    static ServiceController<NotificationService> start(Intent intent) {
        ServiceController<NotificationService> c = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        idle();
        return c;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (real time, at most 5 s) for what a java.util.Timer ends. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static boolean clearable() {
        return notifications().size() == 1 && (notifications().get(0).flags & Notification.FLAG_NO_CLEAR) == 0;
    }

    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static int broadcasts(String action) {
        int n = 0;
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            if (action.equals(i.getAction())) n++;
        return n;
    }
}
