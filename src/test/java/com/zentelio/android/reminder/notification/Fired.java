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
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.dates.DateReceiver;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.reminder.reminders.Reminder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Makes presets, reminders and dates through the app's classes and fires their alarms as the system does. */
public final class Fired {
    /**
     * Only registered with ShadowMediaPlayer below, not read from storage.
     */
    public static final String SOUND = "/sdcard/bell.ogg";
    static final String LONG_SOUND = "/sdcard/long.ogg";

    /** Host setup: AsyncTasks run at once, two known sound files (1 s and 2 s), the players made are collected. */
    public static List<MediaPlayer> host() {
        // AsyncTasks run at once on the calling thread, so results are there right after each
        // call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 1000 ms long, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LONG_SOUND), new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // In creation order, so index 0 is the first player of a test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** The app keeps one database for the whole test run; the rows a test made go with it. */
    public static void clean() {
        for (String table : new String[]{"dates", "prealarms", "reminders", "presets", "countdown_input"})
            ReminderDb.delete(app(), table, null);
    }

    public static String sound(String source, String repeat) {
        return "<sound source=\"" + source + "\" repeat=\"" + repeat + "\"/>";
    }

    /** The text-to-speech engine of the voice now running, reported ready. */
    static TextToSpeech speech() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Must follow the creation of the engine, or there is no instance. Reporting success lets
        // the queued speech run.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A preset whose full alert also runs with the screen on (option 1) and goes on when it turns on. */
    static long preset(String config) {
        // Screen option 1 and stop-on-screen option 1.
        return preset(config, 1, 1);
    }

    static long preset(String config, int screenOn, int stopOnScreen) {
        Preset p = new Preset(app());
        // The config is wrapped in an <alarm> root.
        p.setConfig("<alarm>" + config + "</alarm>");
        p.setScreenOnOption(screenOn);
        p.setStopOnScreenOption(stopOnScreen);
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
            // Every 1 day (unit 2).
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
                // Cancelled so a second call finds the next alarm to that receiver. Returns the
                // first match, or null when none.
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
        // The receiver must have started a service.
        assertNotNull(start);
        return start;
    }

    /** A fresh reminder with the given preset, its date a minute ahead fired, its service started. */
    static ServiceController<NotificationService> alert(long preset) throws Exception {
        // A one-off, due in one minute.
        date(reminder(preset), System.currentTimeMillis() + 60000, false);
        return start(send(alarmTo(DateReceiver.class).operation));
    }

    static ServiceController<NotificationService> alert(String config) throws Exception {
        return alert(preset(config));
    }

    static ServiceController<NotificationService> start(Intent intent) {
        // First start uses id 1. Tests deliver a second start with id 2.
        ServiceController<NotificationService> c = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        idle();
        return c;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (real time, at most 5 s) for what a java.util.Timer ends. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 250 passes of 20 ms, 5 s in all. Each pass idles the looper so work posted back from the
        // timer runs.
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
        // Exactly one notification, without FLAG_NO_CLEAR.
        return notifications().size() == 1 && (notifications().get(0).flags & Notification.FLAG_NO_CLEAR) == 0;
    }

    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static int broadcasts(String action) {
        int n = 0;
        // Counts every broadcast the app sent during the test.
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            if (action.equals(i.getAction())) n++;
        return n;
    }
}
