/*
 * Tests how NotificationService runs the modules and groups of a preset's alarm config once a date
 * fires. Each test calls Fired.alert, which saves a preset with the given XML and a reminder dated
 * a minute ahead, sends the DateReceiver alarm and starts the service with the intent that
 * produces. The test then watches the shadow media players, the vibrator, the text-to-speech
 * engine and the notification. Repeats timed in ms run on java.util.Timer threads, so those tests
 * wait in real time with Fired.await; sound lengths and pauses are driven through the main looper
 * clock with idleFor.
 */
package com.zentelio.android.reminder.notification;

import static com.zentelio.android.reminder.notification.Fired.LONG_SOUND;
import static com.zentelio.android.reminder.notification.Fired.SOUND;
import static com.zentelio.android.reminder.notification.Fired.sound;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ScheduleBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Set;

/** The preset's modules and groups, run by a fired date's alert. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VibratingAudio.class)
public class ModulesTest {
    /**
     * Filled by the shadow's create listener in creation order, so index 0 is the first sound the
     * alert started.
     */
    private List<MediaPlayer> players;

    @Before
    public void setUp() {
        // Must run before any alert: without it AsyncTasks would not run inline and the players
        // could not load SOUND (1000 ms) or LONG_SOUND (2000 ms), the only sources with media
        // info.
        players = Fired.host();
    }

    @After
    public void tearDown() {
        // The database outlives the test, so rows from this test would otherwise show up in the
        // next one.
        Fired.clean();
    }


    @Test
    public void aTimedSoundLoopsUntilItsTimeIsUpAndATimedGroupStopsItsChildren() throws Exception {
        // commit writes synchronously, so the service reads the alarm stream when it builds its
        // first player.
        Fired.app().getSharedPreferences("prefs_general", Context.MODE_PRIVATE).edit()
                .putInt("Preferences.STREAM", AudioManager.STREAM_ALARM).commit();
        // The repeat value closes its own attribute, giving the first sound repeat="100"
        // repeat_unit="ms", a 100 ms time limit; the group then holds LONG_SOUND with repeat -1
        // under its own 100 ms limit.
        ServiceController<NotificationService> service = Fired.alert(sound(SOUND, "100\" repeat_unit=\"ms")
                + "<sequence repeat=\"100\" repeat_unit=\"ms\">" + sound(LONG_SOUND, "-1") + "</sequence>");
        // A time-limited sound loops one player instead of creating a new one per round.
        assertTrue(players.get(0).isLooping());
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(players.get(0)).getTheAudioStreamType());

        // The group's player appears only after the first sound's 100 ms run out on the timer
        // thread.
        Fired.await(() -> players.size() == 2);
        Fired.await(() -> shadowOf(service.get()).isStoppedBySelf());
        // The group's limit stopped its endlessly repeating child, so that player reached END
        // before the service stopped itself.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        // After the alert ends there is exactly one notification left, and it can be dismissed.
        assertTrue(Fired.clearable());
    }

    @Test
    public void aFinishedAlertLeavesNoTimerThreadRunning() throws Exception {
        // Threads that existed before the alert are excluded, so only Timer threads the alert
        // started are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<NotificationService> service = Fired.alert("<sequence repeat=\"100\" repeat_unit=\"ms\">"
                + sound(SOUND, "1") + "</sequence>");
        Fired.await(() -> shadowOf(service.get()).isStoppedBySelf());
        // Default java.util.Timer thread names begin with "Timer-"; this passes once every such
        // new thread has ended.
        Fired.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
    }

    @Test
    public void aSoundThatCannotPlayIsSkipped() throws Exception {
        // Neither of the first two sources has media info from host, so both fail to play and the
        // run must go on to the voice.
        Fired.alert(sound("/sdcard/missing.ogg", "1") + sound("default_source_file", "1") + "<voice text=\"%s\"/>");

        // speech() reports the engine ready, and %s is replaced by the reminder's subject,
        // "Dentist".
        assertEquals("Dentist", shadowOf(Fired.speech()).getLastSpokenText());
    }

    @Test
    public void vibrationFollowsThePatternAndEndsAfterIt() throws Exception {
        ServiceController<NotificationService> service = Fired.alert("<vibrate pattern=\"100 200\"/>");

        // The pattern "100 200" gets a leading 0, a zero delay before the first 100 ms of
        // vibration.
        assertArrayEquals(new long[]{0, 100, 200}, shadowOf((Vibrator) Fired.app().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // While vibrating the alert's notification cannot be cleared; once the pattern ends it
        // can.
        assertFalse(Fired.clearable());
        Fired.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(Fired.clearable());
    }

    @Test
    public void theVoiceSpeaksTheSubjectQueuedAndEndsWhenDone() throws Exception {
        ServiceController<NotificationService> service = Fired.alert("<voice text=\"%s now\"/>");
        TextToSpeech tts = Fired.speech();
        assertEquals("Dentist now", shadowOf(tts).getLastSpokenText());
        // The text is added to the speech queue rather than flushing it.
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(tts).getQueueMode());
        // No stream preference is set in this test, and the voice goes to STREAM_RING.
        assertEquals(AudioManager.STREAM_RING, ShadowTextToSpeech.getLastParams().getInt(TextToSpeech.Engine.KEY_PARAM_STREAM));
        // The service keeps running until the utterance is reported done.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // Any utterance id is taken as the end of speech; idle then runs the stop it posts.
        shadowOf(tts).getUtteranceProgressListener().onDone("done");
        Fired.idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aVoiceWhoseEngineIsStillLoadingEndsWhenStoppedOrWhenTheEngineFails() throws Exception {
        ServiceController<NotificationService> service = Fired.alert("<voice text=\"%s\"/>");
        // Taken before any onInit call, so the engine is still loading when the alert is stopped.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The close button sends a STOP intent, delivered to the same service as start id 2.
        Robolectric.buildActivity(NotificationDialog.class, shadowOf(Fired.app()).getNextStartedActivity()).setup().get()
                .findViewById(R.id.close).performClick();
        service.withIntent(shadowOf(Fired.app()).getNextStartedService()).startCommand(0, 2);
        Fired.idle();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The engine turning ready after the stop must not speak anything.
        assertNull(shadowOf(tts).getLastSpokenText());

        service = Fired.alert("<voice text=\"%s\"/>");
        // An engine that fails to load ends the voice too, so the service stops itself.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        Fired.idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aPauseEndsOnceWhenItsAlarmFires() throws Exception {
        long before = System.currentTimeMillis();
        // Two rounds of a 1 s sound followed by a 60 s pause, then the voice.
        Fired.alert("<sequence repeat=\"2\" mode=\"sequential\">" + sound(SOUND, "1")
                + "<pause period=\"60000\"/></sequence><voice text=\"%s\"/>");
        // After 1 s the sound has ended and the pause has scheduled its wake-up alarm.
        Fired.idleFor(1000);
        ShadowAlarmManager.ScheduledAlarm pause = Fired.alarmTo(ScheduleBroadcastReceiver.class);
        assertEquals(AlarmManager.RTC_WAKEUP, pause.type);
        // The pause began between the start of this test and now, so its trigger lies 60000 ms
        // after a time in that window.
        assertTrue(pause.triggerAtTime >= before + 60000 && pause.triggerAtTime <= System.currentTimeMillis() + 60000);

        pause.operation.send();
        Fired.idle();
        assertEquals(2, players.size());
        // The fired pause leaves no second alarm behind and the voice has not started yet.
        assertNull(Fired.alarmTo(ScheduleBroadcastReceiver.class));
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // The second sound ends after 1 s and its pause schedules a new alarm, whose firing ends
        // the group and lets the voice speak.
        Fired.idleFor(1000);
        Fired.alarmTo(ScheduleBroadcastReceiver.class).operation.send();
        Fired.idle();
        assertEquals("Dentist", shadowOf(Fired.speech()).getLastSpokenText());
    }

    @Test
    public void aParallelGroupRunsItsChildrenTogetherAndRepeats() throws Exception {
        Fired.alert("<sequence mode=\"parallel\" repeat=\"2\">" + sound(SOUND, "1") + sound(LONG_SOUND, "1") + "</sequence>");
        // Parallel mode starts both children at once.
        assertTrue(players.get(0).isPlaying() && players.get(1).isPlaying());

        Fired.idleFor(1000);
        // At 1 s SOUND has ended but LONG_SOUND still plays, so the next round has not begun.
        assertEquals(2, players.size());
        Fired.idleFor(1000);
        // At 2 s both children have ended and round two creates two more players.
        assertEquals(4, players.size());
        Fired.idleFor(2000);
        // Two rounds are used up, so no more players appear and the alert has ended.
        assertEquals(4, players.size());
        assertTrue(Fired.clearable());
    }

    @Test
    public void aRepeatedGroupRunsItsNestedGroupEachTime() throws Exception {
        Fired.alert("<sequence mode=\"sequential\" repeat=\"3\"><sequence mode=\"sequential\">" + sound(SOUND, "1")
                + "</sequence></sequence><voice text=\"%s\"/>");

        // Each outer round runs the nested group once, a 1 s sound each time, giving three players
        // in 3 s before the voice starts.
        Fired.idleFor(3000);
        assertEquals(3, players.size());
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }
}
