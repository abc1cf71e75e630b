/*
 * Edits one preset in a subview with two flipper pages, a title field, a notification preview, two
 * screen-option rows and a test-alarm button. Clicks on these views go to small listener classes
 * that call back into the editor's package-private fields and methods. dismiss() writes the
 * trimmed title back and saves the preset. A test alarm runs through a ModuleManager whose finish
 * callback clears testAlarm and posts an icon reset, and hiding the editor cancels an alarm that
 * is still running.
 */
package com.zentelio.android.reminder.presets;

import android.app.AlertDialog;
import android.database.Cursor;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.notification.ModuleListener;
import com.zentelio.android.reminder.notification.ModuleManager;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

public final class PresetEditor extends Subview implements ModuleListener {
	/**
	 * Shared with the option listeners, which set values on it directly before the matching text
	 * row is refreshed.
	 */
	Preset preset;
	private final EditText titleField;
	final ViewFlipper flipper;
	final ImageButton playButton;
	private final Button switcher;
	private final TextView whenTurningOnText;
	private final ImageButton whenTurningOnEdit;
	private final TextView screenOnText;
	private final ImageButton screenOnEdit;
	final TextView notificationText;
		
	
	
	/**
	 * Non-null while a test alarm runs, which blocks starting a second one.
	 */
	ModuleManager testAlarm;
	private Cursor cursor;
	
	public PresetEditor(AdvancedActivity activity, SubviewFinishListener listener, Preset preset) {
		super(activity, listener, R.layout.tab_presets_editor);			
		
		this.preset = preset;
		// Reloading first means the editor shows the stored values of the row.
		this.preset.reload();
		
		flipper = (ViewFlipper) getView().findViewById(R.id.flipper);
		
		// The two pages cross-fade over 300 ms whenever the flipper switches.
		AlphaAnimation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimation.setDuration(300);
        flipper.setOutAnimation(outAnimation);        
        
        AlphaAnimation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setDuration(300);
        flipper.setInAnimation(inAnimation);
		
		switcher = (Button) getView().findViewById(R.id.switcher);
		switcher.setOnClickListener(new NextPageClickListener(this));
		
		titleField = (EditText) getView().findViewById(R.id.preset_title);
		
		notificationText = (TextView) getView().findViewById(R.id.preset_notification);
		notificationText.setOnClickListener(new OpenSubViewClickListener(this));
		
		

		whenTurningOnText = (TextView) getView().findViewById(R.id.when_turning_on_the_screen_text);
		whenTurningOnEdit = (ImageButton) getView().findViewById(R.id.when_turning_on_the_screen_edit);		
		whenTurningOnEdit.setOnClickListener(new TurningOnEditClickListener(this));
		
		screenOnText = (TextView) getView().findViewById(R.id.screen_on_when_notifying_text);
		screenOnEdit = (ImageButton) getView().findViewById(R.id.screen_on_when_notifying_edit);		
		screenOnEdit.setOnClickListener(new ScreenOnEditClickListener(this));
		
		playButton = (ImageButton) getView().findViewById(R.id.playButton);
		playButton.setOnClickListener(new TestAlarmClickListener(this));    
	}

	/**
	 * Only one test alarm at a time. testAlarm is cleared again in onModulesFinished(). The button
	 * icon shows it as running until ResetPlayButtonRunnable resets it.
	 */
	static void startTestAlarm(PresetEditor editor)
	{
		if(editor.testAlarm != null)
		{
			Log.w("RemindDroid", "Can not start test Alarm: Another test Alarm has not been finished yet!");
		}
		else
		{
			String subject = editor.getContext().getString(R.string.reminder_subject);
			editor.testAlarm = new ModuleManager(editor.getActivity().getApplicationContext(), editor.preset, subject, 0L);
			// Setting the editor as listener routes the end of the alarm to onModulesFinished.
			editor.testAlarm.setListener(editor);
			editor.testAlarm.start();
			editor.playButton.setImageResource(R.drawable.playbutton1_active);
		}
	}
	
	/**
	 * Sets the switcher label from the displayed page: page 0 uses button_basic, page 1 uses
	 * button_advanced, and any other page leaves the label unchanged.
	 */
	final void updateSwitcherText()
	{
		switch(flipper.getDisplayedChild())
		{
			case 0:
				switcher.setText(getContext().getString(R.string.button_basic));
				break;
			case 1:
				switcher.setText(getContext().getString(R.string.button_advanced));
				break;			
		}
	}
	
	final void updatePreview()
	{
		// Rebuilds the preview from the config string. It is called on show and again when
		// SavingPresetEditor is dismissed.
		new PresetNotificationPreview(this).parseConfig(preset.getConfig());		
	}

	
	@Override
	public void onShow() {
		super.onShow();
		// Each show refreshes every field from the preset, so changes made in nested dialogs
		// appear on return.
		titleField.setText(preset.getTitle());  
        
        updatePreview();           
        updateScreenOnText();
        updateTurningOnText();
        updateSwitcherText();
	}			
	
	
	@Override
	public void onModulesFinished(ModuleManager finishedAlarm) {
		// Only the manager this editor started clears testAlarm. The icon reset is posted in every
		// case so that it runs on the view's thread.
		if( finishedAlarm == testAlarm)
		{
			testAlarm = null;			
		}
		
		playButton.post(new ResetPlayButtonRunnable(this));
	}

	@Override
	public void dismiss() {
		// The title is written back only here, so text typed in the field reaches the preset only
		// when the editor is dismissed.
		preset.setTitle(titleField.getText().toString().trim());
		preset.save();
		
		if(cursor != null && !cursor.isClosed())
			cursor.close();
		super.dismiss();
	}
	
	public void showScreenOnDialog() {
		
		String[] items = new String[] {
				getContext().getString(R.string.apply_the_default_setting),
				getContext().getString(R.string.preset_opt_notify_when_screen_on_cm_0),
				getContext().getString(R.string.preset_opt_notify_when_screen_on_cm_1)            	
        };	
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.preset_opt_notify_when_screen_on_cm_title);
        // Stored values -1, 0 and 1 ("use default", choice 0, choice 1) map to list rows 0, 1 and
        // 2. ScreenOnOptionListener is expected to undo the +1.
        builder.setSingleChoiceItems(items, preset.screenOnOption(true) + 1, new ScreenOnOptionListener(this));
        AlertDialog alert = builder.create();
        alert.show();
		
	}
	public void updateScreenOnText() {							
		// Shows the resolved value, so "use default" displays whatever the general preference
		// holds; values other than 0 and 1 leave the text unchanged.
		switch(preset.getScreenOnOption())
		{
			case 0:
				screenOnText.setText(R.string.preset_opt_notify_when_screen_on_0);
				break;
			case 1:
				screenOnText.setText(R.string.preset_opt_notify_when_screen_on_1);
				break;			
		}							
	}

	public void showTurningOnDialog() {

		String[] items = new String[] {
				getContext().getString(R.string.apply_the_default_setting),
				getContext().getString(R.string.preset_opt_stop_when_turning_screen_on_cm_0),
				getContext().getString(R.string.preset_opt_stop_when_turning_screen_on_cm_1)            	
        };	
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.preset_opt_stop_when_turning_screen_on_cm_title);
        // Same -1 to 1 onto rows 0 to 2 mapping as the screen-on dialog; StopOnScreenOptionListener
        // subtracts 1 again.
        builder.setSingleChoiceItems(items, preset.stopOnScreenOption(true) + 1, new StopOnScreenOptionListener(this));
        AlertDialog alert = builder.create();
        alert.show();

        
	}

	public void updateTurningOnText() {	
		// Resolved the same way as the screen-on row: a negative stored value shows the general
		// preference, with 0 as its fallback.
		switch(preset.getStopOnScreenOption())
		{
			case 0:
				whenTurningOnText.setText(R.string.preset_opt_stop_when_turning_screen_on_0);
				break;
			case 1:
				whenTurningOnText.setText(R.string.preset_opt_stop_when_turning_screen_on_1);
				break;			
		}
	}


	@Override
	public boolean interceptsBack() {
		// Back first returns the flipper to page 0, one page at a time, updating the label after
		// each step. Only on page 0 does the back press pass through.
		if(flipper.getDisplayedChild() != 0)
		{
			while(flipper.getDisplayedChild() != 0)
			{
				flipper.showPrevious();
				updateSwitcherText();
			}
			return true;
		}
		else
		{
			return false;
		}		
	}

	@Override
	public void onHide() {		
		// A running test alarm is cancelled so it does not go on after the editor is hidden.
		if(testAlarm != null)
		{
			testAlarm.cancel();
		}		
		super.onHide();
	}


}
