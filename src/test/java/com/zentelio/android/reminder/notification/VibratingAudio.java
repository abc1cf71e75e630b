package com.zentelio.android.reminder.notification;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** Host setup: Robolectric leaves AudioManager.shouldVibrate to a missing system service; here it follows the ringer mode. */
@Implements(AudioManager.class)
public class VibratingAudio extends ShadowAudioManager {
    @Implementation
    protected boolean shouldVibrate(int vibrateType) {
        // Normal and vibrate ringer modes both count as vibrating; only silent turns vibration
        // off.
        return getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }
}
