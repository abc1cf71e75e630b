/*
 * Exercises the broadcast interface other apps use to start, stop and query presets, and the
 * PresetPicker activity. Presets are saved through the Preset class with a sound config, and each
 * broadcast goes through the receiver and then to one AlarmDroidService controller that the test
 * builds on first use and drives by hand. The Fired helpers supply the application, the list of
 * media players the test inspects by index, idling of the loopers and cleanup after each test.
 */
package com.zentelio.android.reminder.alarmdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.notification.Fired;
import com.zentelio.android.reminder.presets.Preset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** Other apps start, stop and ask about presets through broadcasts, and pick one through PresetPicker. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDroidTest {
    /**
     * Prefix joined to every action and extra name, for example A + "ACTION_START_ALARM".
     */
    static final String A = "com.zentelio.android.reminder.alarmdroid.";

    private final Application app = Fired.app();
    /**
     * Filled from Fired.host; the tests read the first started alarm's player at index 0 and the
     * second at index 1.
     */
    private List<MediaPlayer> players;
    /**
     * Built on the first broadcast and kept, so every command in a test reaches the same service
     * instance and isStoppedBySelf reflects all of them.
     */
    private ServiceController<AlarmDroidService> service;

    @Before
    public void setUp() {
        players = Fired.host();
    }

    @After
    public void tearDown() {
        Fired.clean();
    }

    private long preset(String title, String repeat) {
        Preset p = new Preset(app);
        p.setTitle(title);
        // The repeat string goes into the sound config as given; the tests pass "1" for a single
        // play and "-1" for a loop.
        p.setConfig("<alarm>" + Fired.sound(Fired.SOUND, repeat) + "</alarm>");
        p.save();
        return p.getId();
    }

    /** Another app's broadcast, handed by AlarmDroidReceiver to the service. */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        Fired.idle();
        // The receiver is expected to start exactly this service; the test then hands that start
        // intent to the service controller itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmDroidService.class.getName(), start.getComponent().getClassName());
        if (service == null) service = Robolectric.buildService(AlarmDroidService.class, start).create();
        // Every command is sent with flags 0 and start id 1.
        service.withIntent(start).startCommand(0, 1);
        Fired.idle();
    }

    private Intent start(int alarm, long preset) {
        // The alarm id is an int and the preset id a long, so a lookup of the preset extra finds
        // it only as a long.
        return new Intent(A + "ACTION_START_ALARM").putExtra(A + "EXTRA_ALARM_ID", alarm).putExtra(A + "EXTRA_PRESET_ID", preset);
    }

    @Test
    public void startedAlarmsRunOnTheAskedStreamAndTheServiceStopsWhenTheLastEnds() {
        broadcast(start(1, preset("Once", "1")));
        broadcast(start(2, preset("Loop", "-1")).putExtra(A + "EXTRA_AUDIO_STREAM", AudioManager.STREAM_ALARM));
        // Only the second alarm asked for STREAM_ALARM, so its player is the one checked.
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(players.get(1)).getTheAudioStreamType());

        // After five seconds the single-play sound has finished while the loop still plays, and
        // with one alarm left the service must not have stopped.
        Fired.idleFor(5000);
        assertFalse(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        broadcast(new Intent(A + "ACTION_STOP_ALARM").putExtra(A + "EXTRA_ALARM_ID", 2));
        // Stopping alarm 2, the last one playing, ends its player and lets the service stop
        // itself.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aMissingPresetStartsNothingAndItsInfoIsTheErrorText() {
        Intent info = new Intent(A + "ACTION_REQUEST_INFO").putExtra(A + "EXTRA_INFO_REPLY_ACTION", "other.app.REPLY")
                .putExtra(A + "EXTRA_INFO_TYPE", 0);
        // A copy of the info intent, so the later request reuses the same reply action and info
        // type with another preset id.
        broadcast(new Intent(info).putExtra(A + "EXTRA_PRESET_ID", preset("Loud", "1")));
        assertEquals("Loud", lastReply());

        // Preset 99999 is never saved, so the start must create no player at all.
        broadcast(start(1, 99999));
        assertTrue(players.isEmpty());
        // Passed as a long, matching how start puts the preset id.
        broadcast(new Intent(info).putExtra(A + "EXTRA_PRESET_ID", 99999L));
        assertEquals("The preset does not exist.", lastReply());
        // With nothing playing after these commands the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private String lastReply() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The reply is taken as the most recent broadcast, so it must be sent after any other
        // broadcast the service makes.
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("other.app.REPLY", reply.getAction());
        return reply.getStringExtra(A + "EXTRA_PRESET_TITLE");
    }

    @Test
    public void thePresetPickerReturnsThePickedPresetOrNothingOnBack() {
        long loud = preset("Loud", "1");
        long quiet = preset("Quiet", "1");
        // The Loud preset's id is passed as the one picked before.
        Intent pick = new Intent(app, PresetPicker.class).putExtra(A + "EXTRA_PRESET_ID", loud);

        PresetPicker picker = Robolectric.buildActivity(PresetPicker.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.list);
        // Lays out the list rows so getChildCount and getChildAt see them.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clicks the row whose text is Quiet, whatever its position.
            if ("Quiet".equals(((TextView) row.findViewById(R.id.text)).getText().toString())) row.performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(quiet, shadowOf(picker).getResultIntent().getLongExtra(A + "EXTRA_PRESET_ID", -1));
        assertEquals("Quiet", shadowOf(picker).getResultIntent().getStringExtra(A + "EXTRA_PRESET_TITLE"));
        assertTrue(picker.isFinishing());

        picker = Robolectric.buildActivity(PresetPicker.class, pick).setup().get();
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Lets the back key's handling finish before the result is read.
        Fired.idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
