/*
 * Horizontal bar made of a button with the selected preset's title and a flipper that switches
 * between a more button and a three-button container. The constructor moves the children of the
 * inflated layout into this view and wires a click listener to each button. showThreeButtons posts
 * the switch to the container and starts a three-second Timer whose task calls hide. hide cancels
 * the timer and posts the switch back. Both view changes go through flipper.post because the timer
 * fires on its own thread. presetId records the preset last loaded or set and seeds the picker's
 * checked row.
 */
package com.zentelio.android.reminder.presets;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.ViewSwitcher;

import java.util.Timer;

public class PresetWidget extends LinearLayout {
    
    /**
     * Pending auto-hide timer, null when none is scheduled; each schedule creates a new Timer.
     */
    private Timer hideTimer = null;
    
    final ViewSwitcher flipper;
    final ViewGroup buttonContainer;
    final Button moreButton;
    
    
    PresetWidgetCallback listener;
    
    long presetId;
    
    private final Button presetButton;
    private final ImageButton editButton;
    private final ImageButton newButton;
    private final ImageButton duplicateButton;

    public PresetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        
        
        // The layout is inflated without a parent so its children can be lifted out and added
        // directly to this LinearLayout, avoiding an extra nesting level.
        ViewGroup tmp = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.preset_select, null);
        
        removeAllViews();
        
        int nchilds = tmp.getChildCount();
        View children[] = new View[nchilds];
        // The children are copied first because tmp's indexes are gone once removeAllViews runs.
        for (int i=0; i<nchilds; i++) {
            children[i] = tmp.getChildAt(i);
        }
        
        // Each child must be detached from its old parent before addView, or Android throws
        // IllegalStateException.
        tmp.removeAllViews();
        
        for (int i=0; i<nchilds; i++) {
            addView(children[i]);
        }
        

        flipper = (ViewSwitcher) this.findViewById(R.id.preset_more_flipper);
        
        // The incoming view starts one own height below its place and slides up; the outgoing view
        // slides down by its own height. Both take 300 ms.
        Animation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,1,
                Animation.RELATIVE_TO_SELF,0
                );
        Animation out = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,1
                );
        in.setDuration(300);
        out.setDuration(300);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        
        buttonContainer = (ViewGroup) this.findViewById(R.id.three_buttons);
        moreButton = (Button) this.findViewById(R.id.more);
        moreButton.setOnClickListener(new MoreClickListener(this));
        
        flipper.setAnimationListener(new WidgetSlideListener(this));
        
        presetButton = (Button)this.findViewById(R.id.reminder_preset);
        presetButton.setOnClickListener(new PickPresetClickListener(this));
        
        editButton = (ImageButton)this.findViewById(R.id.reminder_preset_edit);
        editButton.setOnClickListener(new EditPresetClickListener(this));
        
        newButton = (ImageButton)this.findViewById(R.id.reminder_preset_new);
        newButton.setOnClickListener(new NewPresetClickListener(this));
        
        duplicateButton = (ImageButton)this.findViewById(R.id.reminder_preset_new_duplicate);
        duplicateButton.setOnClickListener(new DuplicatePresetClickListener(this));
        
    }

 
    /**
     * Preset.loadAll returns ids and titles as two parallel arrays at index 0 and 1, and the
     * dialog rows follow that order.
     */
    public static void showPresetPicker(Context context, long selected_id, final PresetPickerListener listener) {
        Object[] objs = Preset.loadAll(context);
        final long[] presetIds = (long[])objs[0];
        final String[] presetTitles = (String[])objs[1];
        
        // If no id matches selected_id, the index stays at -1 and no row is checked; if several
        // ids match, the last one wins.
        int checkedIndex = -1;
        for (int i=0; i<presetIds.length; i++) {
            if (presetIds[i]==selected_id) {
                checkedIndex = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.Presets);
        builder.setSingleChoiceItems(
                presetTitles
              , checkedIndex
              , new PresetChoiceClickListener(listener, presetIds, presetTitles));
        builder.create().show();
    }

    static void openPresetPicker(PresetWidget widget) {
        // The picker opens with this widget's current presetId checked.
        showPresetPicker(widget.getContext(), widget.presetId, new PresetPickedListener(widget));
    }
   
    private void cancelHideTimer() {
        if (hideTimer!=null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }
    
    public final void showThreeButtons() {
        // Run it in the view thread
        flipper.post(
                new ShowThreeButtonsRunnable(this)                
        );
        
        // Calling again while the buttons are shown restarts the countdown, because the old timer
        // is cancelled before the new one is created.
        cancelHideTimer();
        
        hideTimer = new Timer();
        // After 3000 ms the task runs on the Timer's thread and calls hide.
        hideTimer.schedule(new HideTimerTask(this), 3000);
        
    }

    public final void loadPreset(long presetId) {
        this.presetId = presetId;
        // A null title, meaning no such preset, shows the Error string; an empty title shows the
        // empty-subject string in square brackets.
        String title = Preset.getTitleById(getContext(), presetId);
        if (title==null) {
            title = getContext().getString(R.string.Error);
        } else if (title.length()<=0) {
            title = "["+getContext().getString(R.string.reminder_subject_empty)+"]";
        }
        presetButton.setText(title); 
    }
    
    /**
     * Sets the id and the label directly, with no database lookup.
     */
    public final void setPresetText(long presetId, String text) {
        this.presetId = presetId;
        presetButton.setText(text);        
    }


    public final void setListener(PresetWidgetCallback presetWidgetCallback) {
        this.listener = presetWidgetCallback;
    }

    public final void hide() {
        // Cancelling first keeps a pending timer from hiding the buttons a second time after a
        // manual hide.
        cancelHideTimer();
        
        flipper.post(
                new ShowMoreButtonRunnable(this)                
        );
    }
}
