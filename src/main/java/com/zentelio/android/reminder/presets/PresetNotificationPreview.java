/*
 * The preview is built from ModuleConfigParser callbacks. parseConfig resets the buffer and the
 * depth, lets the parser walk the configuration, and each callback appends one line. startSequence
 * writes a group header and raises the depth, and endSequence lowers it without going below zero,
 * so nested groups indent four spaces per level. After parsing, the trimmed text goes into the
 * editor's notification text view, and the editor's play button is shown or hidden.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.notification.TriggerMode;
import com.zentelio.android.reminder.presets.modules.ModuleConfigParser;
import com.zentelio.android.reminder.presets.modules.ProcessMode;
import com.zentelio.android.reminder.presets.modules.SoundModule;

/*
 * Parses preset configurations to build a textual preview of the notification.
 */
final class PresetNotificationPreview extends ModuleConfigParser {
    private PresetEditor subView;
    /**
     * Current nesting level; each level puts four spaces in front of an appended line.
     */
    private int depth = 0;
    /**
     * Accumulated preview text; it is null until parseConfig first resets it to an empty string.
     */
    private String text;
    
    
    PresetNotificationPreview(PresetEditor subView) {
        this.subView = subView;
    }

    /**
     * Example: at depth 2, the line "X" is stored as eight spaces, then X, then a newline.
     */
    private void appendLine(String string) {
        for (int i=0; i<depth; i++) {
            string = "    "+string;
        }
        text += string+"\n";
    }

    @Override
    public final void endSequence() {
        // The guard keeps depth at zero when the configuration closes more groups than it opens.
        if (depth>0) depth--;
        
    }

    @Override
    public final void parseConfig(String config) {
        // Resetting first stops the text and indentation of a previous call from leaking into this
        // preview.
        depth = 0;
        text = "";
        super.parseConfig(config);
        text = text.trim();
        // Text of three characters or fewer after trimming counts as empty: the placeholder string
        // replaces it and the play button is hidden.
        if (text.length()<=3) {
            text = subView.getContext().getString(R.string.preset_config_empty);
            
            // No play button
            subView.playButton.setVisibility(View.GONE);
        } else {
            subView.playButton.setVisibility(View.VISIBLE);
        }
        subView.notificationText.setText(text);
        
    }

    @Override
    public final void setPause(long duration) {
        String line = subView.getContext().getString(R.string.preset_notif_preview_pause);
        // Every "%" in the template is replaced by the formatted pause duration.
        line = line.replace("%", ReminderUtils.formatDuration(subView.getContext(), duration, false, true));
        appendLine(line);
        
    }
    
    @Override
    public final void startSequence(long count, TriggerMode triggerMode, ProcessMode processMode) {
        String line = subView.getContext().getString(R.string.preset_notif_preview_group);        
        
        // For millisecond triggers, count is shown as a duration; for any other mode it is a
        // number of times, and -1 means endless.
        switch (triggerMode) {
        case MILLISECONDS:
            line = line.replace("%1", ReminderUtils.formatDuration(subView.getContext(), count, false, true));
            break;
        default:
            if (count==-1) {
                line = line.replace("%1", subView.getContext().getString(R.string.endlessly));             
            } else {
                line = line.replace("%1", count+" "+subView.getContext().getString(R.string.times));
            }
        }
        
        // Every process mode other than PARALLEL is labelled sequential.
        switch (processMode) {
        case PARALLEL:
            line = line.replace("%2", subView.getContext().getString(R.string.mode_parallel));
            break;
        default:
            line = line.replace("%2", subView.getContext().getString(R.string.mode_sequential));
        }
        

        
        appendLine(line);
        
        // Create a new group
        depth++;
    }

    @Override
    public final void addVibrate(String pattern) {
        // Every vibrate step shows the same fixed line, whatever the pattern.
        String line = subView.getContext().getString(R.string.preset_notif_preview_vibrate);
        appendLine(line);
    }
    
    @Override
    public final void addVoice(String text, String preText, boolean letFinish) {
        String line = subView.getContext().getString(R.string.preset_notif_preview_voice);
        line = line.replace("%", text);
        line = line.replace("%s", subView.getContext().getString(R.string.blablabla));
        appendLine(line);
    }
    @Override
    public final void addSound(String soundToPlay, long repeat, TriggerMode triggerMode) {
        
        String title = SoundModule.resolveSourceName(subView.getActivity(), soundToPlay);
        // Long titles are cut: a 25-character name shows as its first 20 characters followed by
        // two dots.
        if (title.length()>20) {
            title = title.substring(0,20)+"..";
        }
        
        String line = subView.getContext().getString(R.string.preset_notif_preview_sound);
        line = line.replace("%", title);
        appendLine(line);
    }

}
