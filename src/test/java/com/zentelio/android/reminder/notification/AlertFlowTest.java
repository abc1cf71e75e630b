/*
 * Drives NotificationService from a fired alarm to its end, using the Fired helpers for setup,
 * dispatch and inspection. Each test builds a reminder whose preset holds alert markup, together
 * with a date or prealarm. It then sends the alarm's PendingIntent and starts the service with the
 * resulting intent. The checks cover the notification, the NotificationDialog popup, media
 * players, speech and vibration, the started and cancelled broadcasts, and whether the service
 * stops itself. Audio is run under the VibratingAudio shadow.
 */
package com.zentelio.android.reminder.notification;

import static com.zentelio.android.reminder.notification.Fired.SOUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.dates.DateReceiver;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.prealarms.PreAlarm;
import com.zentelio.android.reminder.prealarms.PreReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** A fired date or prealarm alerts the user: the notification, the preset's alert, the popup, and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VibratingAudio.class)
public class AlertFlowTest {
    /**
     * Broadcast actions counted through Fired.broadcasts: one STARTED when an alert begins and one
     * CANCELLED when it ends.
     */
    static final String STARTED = "com.zentelio.android.reminder.notification.NOTIFICATION_STARTED";
    static final String CANCELLED = "com.zentelio.android.reminder.notification.NOTIFICATION_CANCELLED";

    private final Application app = Fired.app();
    private List<MediaPlayer> players;

    @Before
    public void setUp() {
        // The tests read this list's first entry as the alert's media player.
        players = Fired.host();
    }

    @After
    public void tearDown() {
        Fired.clean();
    }

    @Test
    public void aDateAMinuteAheadAlertsUntilItsPresetHasRun() throws Exception {
        // The preset plays the sound twice and then speaks text in which %s becomes the reminder's
        // subject.
        long reminder = Fired.reminder(Fired.preset(Fired.sound(SOUND, "2") + "<voice text=\"Time for %s\"/>"));
        ReminderDate date = Fired.date(reminder, System.currentTimeMillis() + 60000, false);
        ServiceController<NotificationService> service = Fired.start(Fired.send(Fired.alarmTo(DateReceiver.class).operation));

        Notification n = Fired.notifications().get(0);
        assertEquals("Dentist", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Now! bring card", Fired.text(n));
        // The notification cannot be cleared while the alert runs. It becomes clearable only after
        // the preset has finished.
        assertFalse(Fired.clearable());
        assertEquals(1, Fired.broadcasts(STARTED));
        // The one-off date's row is already gone once the service has read it.
        assertFalse(ReminderDb.exists(app, "dates", "_id=" + date.getId()));

        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Dentist", dialog.getTitle().toString());
        assertEquals("In 1 minute", dialog.timeView.getText().toString());

        // The sound plays twice, then the subject is spoken.
        Fired.idleFor(1000);
        assertTrue(players.get(0).isPlaying());
        Fired.idleFor(1000);
        TextToSpeech tts = Fired.speech();
        assertEquals("Time for Dentist", shadowOf(tts).getLastSpokenText());
        // Reporting the utterance as done ends the preset. Only then are the notification made
        // clearable, CANCELLED sent, and the service stopped.
        shadowOf(tts).getUtteranceProgressListener().onDone("done");
        Fired.idle();

        assertTrue(Fired.clearable());
        assertEquals(1, Fired.broadcasts(CANCELLED));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // A tap on the finished notification opens the dialog, whose STOP finds no alert and leaves no service running.
        Fired.notifications().get(0).contentIntent.send();
        Fired.idle();
        Robolectric.buildActivity(NotificationDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        ServiceController<NotificationService> again = Fired.start(shadowOf(app).getNextStartedService());
        assertTrue(Fired.notifications().isEmpty());
        assertTrue(shadowOf(again.get()).isStoppedBySelf());
    }

    @Test
    public void aPrealarmTellsTheTimeLeftWithItsOwnPreset() throws Exception {
        long reminder = Fired.reminder(Fired.preset("<voice text_pre=\"reminder's preset\"/>"));
        ReminderDate date = Fired.date(reminder, System.currentTimeMillis() + 3600000, true);
        // The prealarm fires 900000 ms, which is 15 minutes, before the date. Its own preset
        // replaces the reminder's, and %t becomes the time left.
        PreAlarm pre = new PreAlarm(app, date.getId(), 0, 900000);
        pre.setPreset(Fired.preset("<voice text_pre=\"%s in %t\"/>"));
        pre.save();
        Fired.start(Fired.send(Fired.alarmTo(PreReceiver.class).operation));

        assertEquals("In 15 minutes", Fired.text(Fired.notifications().get(0)));
        assertEquals("Dentist in 15 minutes", shadowOf(Fired.speech()).getLastSpokenText());
    }

    @Test
    public void theSamePrealarmTwiceAlertsOnceWithTheRemindersPreset() throws Exception {
        long reminder = Fired.reminder(Fired.preset("<voice text_pre=\"%s soon\"/>"));
        ReminderDate date = Fired.date(reminder, System.currentTimeMillis() + 3600000, true);
        // A 600000 ms prealarm with no preset of its own falls back to the reminder's "%s soon".
        new PreAlarm(app, date.getId(), 0, 600000);
        Intent start = Fired.send(Fired.alarmTo(PreReceiver.class).operation);
        ServiceController<NotificationService> service = Fired.start(start);
        // Delivering the same intent a second time must not add a broadcast or a notification.
        service.withIntent(start).startCommand(0, 2);
        Fired.idle();

        assertEquals(1, Fired.broadcasts(STARTED));
        assertEquals(1, service.get().notifications.size());
        assertEquals("Dentist soon", shadowOf(Fired.speech()).getLastSpokenText());
    }

    @Test
    public void aDateDeletedBeforeItsAlarmOnlyStopsTheService() throws Exception {
        ReminderDate date = Fired.date(Fired.reminder(Fired.preset("")), System.currentTimeMillis() + 60000, false);
        PendingIntent pi = Fired.alarmTo(DateReceiver.class).operation;
        // The alarm was captured before the delete, so it still reaches the service, which finds
        // no date, shows nothing and stops.
        date.deleteDate();
        ServiceController<NotificationService> service = Fired.start(Fired.send(pi));

        assertTrue(Fired.notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aReminderWithoutPresetStillShowsAndEnds() throws Exception {
        // With every preset row deleted, the alert still posts a clearable notification, opens the
        // dialog and stops.
        ReminderDb.delete(app, "presets", null);
        ServiceController<NotificationService> service = Fired.alert(0);

        assertTrue(Fired.clearable());
        assertEquals(NotificationDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void tappingTheNotificationOpensTheDialogWhichStopsTheAlert() throws Exception {
        // With the popup turned off, no activity starts, and a sound set to -1 is still playing
        // after 5 s.
        app.getSharedPreferences("prefs_general", Context.MODE_PRIVATE).edit().putBoolean("Preferences.MAKE_POPUP", false).commit();
        ServiceController<NotificationService> service = Fired.alert(Fired.sound(SOUND, "-1"));
        Fired.idleFor(5000);
        assertTrue(players.get(0).isPlaying());
        assertNull(shadowOf(app).getNextStartedActivity());

        Fired.notifications().get(0).contentIntent.send();
        Fired.idle();
        Robolectric.buildActivity(NotificationDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        // The dialog's stop intent reaches the running service: the player is released, the
        // notification removed, and one CANCELLED sent.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Fired.idle();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(Fired.notifications().isEmpty());
        assertEquals(1, Fired.broadcasts(CANCELLED));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void withTheScreenOnThePresetMayOnlyVibrateShortly() throws Exception {
        Fired.alert(Fired.preset(Fired.sound(SOUND, "1"), 0, 1));

        assertTrue(Fired.clearable());
        assertTrue(players.isEmpty());
        // With the screen on, this preset plays no sound, and the vibration pattern's second entry
        // is 300 ms.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern()[1]);
        // The alert ends once; the short vibration's end, 300 ms later, reports nothing more.
        assertEquals(1, Fired.broadcasts(CANCELLED));
        // Real time passes for the 300 ms vibration to end, and the CANCELLED count must stay at
        // 1.
        Thread.sleep(1000);
        assertEquals(1, Fired.broadcasts(CANCELLED));
    }

    @Test
    public void withTheScreenOffTurningItOnStopsTheAlert() throws Exception {
        // With the screen off, the sound plays. A screen-on broadcast then stops it and lets the
        // service end.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        ServiceController<NotificationService> service = Fired.alert(Fired.preset(Fired.sound(SOUND, "-1"), 1, 0));
        assertTrue(players.get(0).isPlaying());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Fired.idle();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(Fired.clearable());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
