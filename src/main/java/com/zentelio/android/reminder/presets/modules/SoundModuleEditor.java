/*
 * Sub view for editing a SoundModule: picking its source from a ringtone picker, a music picker or
 * the default, setting how it repeats, and playing it as a test. Button clicks go to small
 * listener classes that call back into this editor's package-private methods, and picker results
 * come back through onActivityResult keyed by request code. Test playback runs through a
 * ModuleManager with this editor as its ModuleListener. soundPlayer is set while that test runs
 * and is cleared when the test finishes or the view is hidden. onShow rebuilds both texts from the
 * model each time the view appears.
 */
package com.zentelio.android.reminder.presets.modules;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.notification.ModuleListener;
import com.zentelio.android.reminder.notification.ModuleManager;
import com.zentelio.android.reminder.notification.SoundParams;
import com.zentelio.android.reminder.notification.TriggerMode;
import com.zentelio.android.text.FormatUtils;
import com.zentelio.android.text.TimeSpan;
import com.zentelio.android.views.NumberPickerDialog;
import com.zentelio.android.views.TimePickerDialog;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

public final class SoundModuleEditor extends Subview implements ModuleListener {
    /**
     * Edited in place; every setter call here writes straight to this module.
     */
    final SoundModule model;

    /**
     * Set while a test sound is playing; playTestSound refuses to start another while it is
     * non-null.
     */
    ModuleManager soundPlayer;

    final ImageButton playButton;

    private final TextView displayView;
    private final Button ringtoneButton;
    private final Button musicButton;
    private final Button defaultButton;
    private final Button repeatButton;

    public SoundModuleEditor(AdvancedActivity aAdvancedActivity, SoundModule aSoundModule)
    {
        super(aAdvancedActivity, null, R.layout.preset_module_sound_editor);

        model = aSoundModule;

        displayView = (TextView)getView().findViewById(R.id.display);
        ringtoneButton = (Button)getView().findViewById(R.id.select_ringtone);
        musicButton = (Button)getView().findViewById(R.id.select_music);
        defaultButton = (Button)getView().findViewById(R.id.select_default);
        repeatButton = (Button)getView().findViewById(R.id.repeat);

        ringtoneButton.setOnClickListener(new RingtoneClickListener(this));
        musicButton.setOnClickListener(new MusicPickerClickListener(this));
        defaultButton.setOnClickListener(new DefaultSoundClickListener(this));
        repeatButton.setOnClickListener(new SoundRepeatClickListener(this));

        // Get reference to sound play button
        playButton = (ImageButton)getView().findViewById(R.id.playButton);
        playButton.setOnClickListener(new SoundPlayClickListener(this));
    }

    /**
     * Preselects item 0 for TIMES with a count below 1, item 1 for TIMES with 1 or more, and item
     * 2 for MILLISECONDS, so a count of 0 marks the first item. The unit in effect before the
     * choice goes to the click listener.
     */
    void showRepeatModeDialog()
    {
        String[] items = getContext().getResources().getStringArray(R.array.edit_repeat);
        TriggerMode currentUnit = model.getRepeatUnit();
        // Preselect the item matching the current repeat setting
        int checkedItem = model.getRepeatUnit() == TriggerMode.TIMES ? (model.getRepeatCount() < 1 ? 0 : 1) : 2;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.Repeat_sound_);
        builder.setSingleChoiceItems(items, checkedItem, new RepeatDialogClickListener(this, currentUnit));
        builder.create().show();
    }

    void playTestSound()
    {
        // Only one test player may run at a time; the field is cleared in onModulesFinished
        // or onHide.
        if (soundPlayer!=null)
        {
            Log.e("RemindDroid", "Can not start test sound module: Another test Alarm has not been finished yet!");
        }
        else
        {
            SoundParams sound = new SoundParams(model.getSource(), model.getRepeatCount(), model.getRepeatUnit());
            soundPlayer = new ModuleManager(getContext());
            soundPlayer.addModule(sound);
            // Listening here lets onModulesFinished reset the button and clear soundPlayer.
            soundPlayer.setListener(this);
            // Before start(), since a sound that can't be played finishes within it.
            playButton.setImageResource(R.drawable.playbutton1_active);
            soundPlayer.start();
        }
    }

    /**
     * Shows the name that resolveSourceName derives from the stored source rather than the raw
     * value.
     */
    private void updateDisplay()
    {
        String text = SoundModule.resolveSourceName(getActivity(), model.getSource());
        displayView.setText(text);
    }

    /**
     * An endless count (0 or below) opens the picker at 1, the picker's minimum, so it starts on a
     * valid value. The long count is cast to int for the picker.
     */
    void showRepeatTimesDialog()
    {
        int times = (int) model.getRepeatCount();
        int initialValue = times <= 0 ? 1 : times;
        SoundRepeatTimesListener listener = new SoundRepeatTimesListener(this);
        new NumberPickerDialog(getActivity(), listener, initialValue, (byte) 0).setMinimum(1).show();
    }

    /**
     * Appends a formatted duration for MILLISECONDS. For TIMES, any count below 1, not only -1,
     * shows the endless text, and a count of 3 shows as "3 times".
     */
    final void updateRepeatText()
    {
        String repeatText = getContext().getString(R.string.Repeat_sound_)+" ";
        long times;
        switch (model.getRepeatUnit())
        {
            case MILLISECONDS:
                String formatted = ReminderUtils.formatDuration(getContext(), model.getRepeatCount(), false, true);
                repeatText = repeatText+formatted;
                break;
            case TIMES:
                times = model.getRepeatCount();
                if (times<1)
                    repeatText += getContext().getString(R.string.endlessly);
                else
                    repeatText = repeatText + times + " " + getContext().getString(R.string.times);
        }
        repeatButton.setText(repeatText);
    }

    /**
     * Reads repeatCount as milliseconds and hands its hour, minute and second parts to a picker
     * that shows both hours and seconds.
     */
    void showRepeatDurationDialog()
    {
        SoundRepeatDurationListener listener = new SoundRepeatDurationListener(this);
        TimeSpan parts = new TimeSpan();
        parts.fromMillis(model.getRepeatCount());
        new TimePickerDialog(getActivity(), listener, parts.hours, parts.minutes, parts.seconds, true, (byte) 0)
                .showHours().setSecondsVisible(true).show();
    }

    /**
     * Refreshes both texts from the model whenever the view appears, so values changed by dialogs
     * or pickers show up.
     */
    @Override
    public void onShow()
    {
        super.onShow();
        updateDisplay();
        updateRepeatText();
    }

    /**
     * Code 0 comes from pickRingtone and code 1 is handled as a music pick; both convert the
     * returned Uri to a file path with FormatUtils.getFilePath before storing it. A missing intent
     * or Uri returns without touching the model: the ringtone case shows a toast, while the music
     * case only logs. Other codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 0: // Ringtone picker
                if (data == null)
                {
                    Toast.makeText(getActivity(), R.string.preset_module_sound_select_music_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri path = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (path==null)
                {
                    Toast.makeText(getActivity(), R.string.preset_module_sound_select_music_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                String filePath = FormatUtils.getFilePath(getContext(), path);
                model.setSource(filePath);
                updateDisplay();
                break;

            case 1: // Music picker
                if (data == null)
                {
                    Log.w("RemindDroid", "Requested music file, but the returned intent is null");
                    return;
                }

                Uri uri = data.getData();
                if (uri==null)
                {
                    Log.w("RemindDroid", "Requested music file, but the returned Uri intent.getData() is null");
                    return;
                }

                filePath = FormatUtils.getFilePath(getContext(), uri);
                model.setSource(filePath);
                updateDisplay();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Ignores managers other than the current test player; for that one it releases the player and
     * clears the field so a new test can start.
     */
    @Override
    public void onModulesFinished(ModuleManager aManager)
    {
        if (aManager==soundPlayer)
        {
            soundPlayer.cleanup();
            soundPlayer = null;
            // Set mode to paused
            playButton.setImageResource(R.drawable.playbutton1_inactive);
        }
    }

    /**
     * Stores a fixed source name in place of a picked file path.
     */
    public void resetToDefault()
    {
        model.setSource("default_source_file");
        updateDisplay();
    }

    /**
     * Opens the system ringtone picker for all ringtone types, without the default and silent
     * entries and with the current source preselected. The pick returns to onActivityResult with
     * request code 0; if the picker can't be started, this only logs.
     */
    public void pickRingtone()
    {
        Intent ringtonePickerIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(model.getSource()));
        try
        {
            getActivity().startActivityForResult(ringtonePickerIntent, 0 /* request code for ringtone picker */);
        }
        catch (Exception e)
        {
            Log.e("RemindDroid", "Failed to start ringtone picker activity");
        }
    }

    /**
     * Stops and releases a running test before hiding, so playback does not outlast the editor,
     * and clears the field so playTestSound can start again next time.
     */
    @Override
    public void onHide()
    {
        try
        {
            if (soundPlayer!=null)
            {
                soundPlayer.cancel();
                soundPlayer.cleanup();
                soundPlayer = null;
            }
        }
        catch (NullPointerException e)
        {
            // Ignore
        }
        super.onHide();
    }
}
