/*
 * Row holder for the presets list. Its public fields are assigned from outside, and the three
 * setters show or clear the sound, voice and vibrate icons.
 */
package com.zentelio.android.reminder.presets;

import com.zentelio.android.reminder.R;

final class PresetViewHolder {
    public long presetId;
    public android.widget.TextView titleView;
    public android.widget.ImageView soundIcon;
    public android.widget.ImageView voiceIcon;
    public android.widget.ImageView vibrateIcon;
    private PresetsAdapter adapter;

    PresetViewHolder(PresetsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Hiding clears the drawable instead of changing visibility, so the ImageView itself stays in
     * the row layout.
     */
    private static void setIcon(android.widget.ImageView iconView, int res, boolean set) {
        if (set) {
            iconView.setImageResource(res);
        } else {
            // Show no icon
            iconView.setImageDrawable(null);
        }
    }

    /**
     * Each setter passes its own fixed drawable resource to setIcon.
     */
    public final void setSoundVisible(boolean visible) {

        setIcon(soundIcon, R.drawable.icon_sound, visible);
        
    }

    public final void setVoiceVisible(boolean visible) {
        setIcon(voiceIcon, R.drawable.icon_voice, visible);
    }

    public final void setVibrateVisible(boolean visible) {
        setIcon(vibrateIcon, R.drawable.icon_vibrate, visible);
    }
}
