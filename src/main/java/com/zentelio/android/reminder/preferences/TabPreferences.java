/*
 * Settings screen that spreads its rows over three inflated pages in a ViewSwitcher, chosen with
 * three tab buttons. Each row pairs a summary TextView with an edit button whose listener calls a
 * show...Dialog method here, which opens a single-choice dialog preselected from the
 * SharedPreferences file "prefs_general". The dialog's listener writes the chosen value through
 * prefs and then calls one of the refresh methods to redraw that summary. onCreate must run first,
 * since it opens prefs and binds every view those methods touch.
 */
package com.zentelio.android.reminder.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.views.ViewSwitcher;

public class TabPreferences extends Activity {
	
	/**
	 * Opened in onCreate and left package-visible so the dialog listeners can write through it;
	 * null before onCreate.
	 */
	SharedPreferences prefs;
	
	/**
	 * Shows one of tabViews at a time, with a 300 ms fade out and fade in.
	 */
	ViewSwitcher viewSwitcher;
		
	private TextView autoHideDescr, orientationDescr, streamDescr, helpButtonsDescr, dockbarLabelsDescr;
	
	private ImageButton autoHideEdit, orientationEdit, streamEdit, helpButtonsEdit, dockbarLabelsEdit;
	
	private TextView turnScreenOnText, screenOnNotifyText;
	private ImageButton turnScreenOnEdit, screenOnNotifyEdit;
	
	private TextView makePopupDescr;
	private ImageButton makePopupEdit;

	
	/**
	 * Index i here goes with tabViews[i]; TabSwitchClickListener finds a clicked button's index in
	 * this array and shows that page.
	 */
	ImageButton[] tabButtons = new ImageButton[3];
	View[] tabViews = new View[3];
	/**
	 * Index of the page on screen; page 0 is shown first in onCreate.
	 */
	int currentTab=0;
	
	/**
	 * Gives the current tab's button the green background and the others the plain one; call it
	 * after each change to currentTab.
	 */
	final void updateTabButtons(){
		for (int i=0; i<tabButtons.length; i++){
			tabButtons[i].setBackgroundResource(i==currentTab? R.drawable.button3_green : R.drawable.button3);
		}
	}
	
	/**
	 * Redraws the page-one summaries from prefs, using the same defaults as the show dialogs, so
	 * an unset key reads as true or STREAM_RING.
	 */
	public final void refreshSummaries(){
		boolean b = prefs.getBoolean("Preferences.DOCKBAR_AUTO_HIDE", true);
		autoHideDescr.setText(b? R.string.pref_autohide_on : R.string.pref_autohide_off);
		b = prefs.getBoolean("Preferences.SHOW_DOCKICON_LABELS", true);
		dockbarLabelsDescr.setText(b? R.string.pref_dockbar_labels_show : R.string.pref_dockbar_labels_hide);
		b = prefs.getBoolean("Preferences.FORCE_SCREEN_PORTRAIT", true);
		orientationDescr.setText(b? R.string.pref_screen_orientation_descr_on: R.string.pref_screen_orientation_descr_off);
		int stream = prefs.getInt("Preferences.STREAM", AudioManager.STREAM_RING);
		// Only the four listed stream constants set a text; any other stored value leaves
		// streamDescr as it was.
		switch (stream){
		case AudioManager.STREAM_RING:
			streamDescr.setText(R.string.pref_stream_STREAM_RING);
			break;
		case AudioManager.STREAM_MUSIC:
			streamDescr.setText(R.string.pref_stream_STREAM_MUSIC);
			break;
		case AudioManager.STREAM_ALARM:
			streamDescr.setText(R.string.pref_stream_STREAM_ALARM);
			break;
		case AudioManager.STREAM_NOTIFICATION:
			streamDescr.setText(R.string.pref_stream_STREAM_NOTIFICATION);
			break;
		}
		b = prefs.getBoolean("Preferences.SHOW_HELP_BUTTONS", true);
		helpButtonsDescr.setText(b? R.string.pref_help_buttons_show : R.string.pref_help_buttons_hide);

	}

    /**
     * Preselects position 0 when auto-hide is on (default true) and 1 when it is off;
     * AutoHideDialogListener maps the click back the same way.
     */
    public final void showAutoHideDialog(){
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	boolean b = prefs.getBoolean("Preferences.DOCKBAR_AUTO_HIDE", true);
    	builder.setTitle(R.string.pref_autohide_dialog_title);
    	builder.setSingleChoiceItems(R.array.YesNo, b? 0: 1, new AutoHideDialogListener(this));
    	
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    public final void showDockbarLabelsDialog(){
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	boolean b = prefs.getBoolean("Preferences.SHOW_DOCKICON_LABELS", true);
    	builder.setTitle(R.string.pref_dockbar_labels_title);
    	builder.setSingleChoiceItems(R.array.YesNo, b? 0: 1, new DockbarLabelsDialogListener(this));
    	
    	AlertDialog alert = builder.create();
    	alert.show();
    }

    public final void showOrientationDialog(){
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	boolean b = prefs.getBoolean("Preferences.FORCE_SCREEN_PORTRAIT", true);
    	builder.setTitle(R.string.pref_screen_orientation_dialog_title);
    	builder.setSingleChoiceItems(R.array.YesNo, b? 0:1, new OrientationDialogListener(this));
    	
    	AlertDialog alert = builder.create();
    	alert.show();
    	
    }

    /**
     * Finds the list position of the stored stream, e.g. STREAM_ALARM is found at index 2, so the
     * dialog opens with the third entry checked.
     */
    public final void showStreamDialog(){
    	// order matches the entries of R.array.streams
    	final int[] values = {AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC};
    	final int cur = prefs.getInt("Preferences.STREAM", AudioManager.STREAM_RING);
    	// Stays -1 when the stored value is not in values, and the dialog then opens with no entry
    	// checked.
    	int pos = -1;
    	for (int i=0; i<values.length && pos < 0; i++){
    		if (values[i] == cur)
				pos = i;
	    }
    	
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.pref_stream_dialog_title);
    	// The same values array goes to the listener, so it can turn the clicked position back
    	// into a stream constant.
    	builder.setSingleChoiceItems(R.array.streams, pos, new StreamDialogListener(this, values));
    	
    	AlertDialog alert = builder.create();
    	alert.show();
    	
    }

    public final void showHelpButtonsDialog(){
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	boolean b = prefs.getBoolean("Preferences.SHOW_HELP_BUTTONS", true);
    	builder.setTitle(R.string.pref_show_help_buttons_title);
    	builder.setSingleChoiceItems(R.array.YesNo, b? 0: 1, new HelpButtonsDialogListener(this));
    	
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
	/**
	 * Kept apart from refreshSummaries because this row lives on page 1; MakePopupDialogListener
	 * calls only this.
	 */
	public final void refreshMakePopupText() {
		boolean b = prefs.getBoolean("Preferences.MAKE_POPUP", true);
		makePopupDescr.setText(b ? R.string.pref_make_popup_descr_1
				: R.string.pref_make_popup_descr_0);
	}

	public final void showMakePopupDialog(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	boolean b = prefs.getBoolean("Preferences.MAKE_POPUP", true);
    	builder.setTitle(R.string.pref_make_popup_title);
    	builder.setSingleChoiceItems(R.array.YesNo, b? 0: 1, new MakePopupDialogListener(this));
    	
    	AlertDialog alert = builder.create();
    	alert.show();
    }
	
	/**
	 * The defaults here, 0 and 1, must match those in showTurnScreenOnDialog and
	 * showScreenOnNotifyDialog, or the summary and the checked item disagree. A stored value other
	 * than 0 or 1 leaves its text unchanged.
	 */
	public final void refreshNotificationTexts(){

		int status = prefs.getInt("Preferences.NOTIFICATION_WHAT_TO_DO_WHEN_TURNING_SCREEN_ON", 0);
		switch (status){
		case 0: turnScreenOnText.setText(R.string.preset_opt_stop_when_turning_screen_on_0); break;
		case 1: turnScreenOnText.setText(R.string.preset_opt_stop_when_turning_screen_on_1); break;
		}
		
		status = prefs.getInt("Preferences.NOTIFICATION_WHAT_TO_DO_WHEN_SCREEN_IS_ON", 1);
		switch (status){
		case 0: screenOnNotifyText.setText(R.string.preset_opt_notify_when_screen_on_0); break;
		case 1: screenOnNotifyText.setText(R.string.preset_opt_notify_when_screen_on_1); break;
		}
	}

	/**
	 * The stored value is the checked position and the listener stores the clicked position, so
	 * this items array fixes what 0 and 1 mean.
	 */
	public final void showTurnScreenOnDialog(){
		
		int status = prefs.getInt("Preferences.NOTIFICATION_WHAT_TO_DO_WHEN_TURNING_SCREEN_ON", 0);
		String[] Items = new String[]{
			getString(R.string.preset_opt_stop_when_turning_screen_on_cm_0),
			getString(R.string.preset_opt_stop_when_turning_screen_on_cm_1)
		};
		// Builds the dialog on the hosting parent activity, as showScreenOnNotifyDialog also does.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
		builder.setTitle(R.string.preset_opt_stop_when_turning_screen_on_cm_title);
		builder.setSingleChoiceItems(Items,
			status, new TurnScreenOnDialogListener(this));			
        AlertDialog alert = builder.create();
        alert.show();
	}

	/**
	 * Like showTurnScreenOnDialog, but for the screen-on notification setting, whose default here
	 * is 1.
	 */
	public final void showScreenOnNotifyDialog(){
		
		int status = prefs.getInt("Preferences.NOTIFICATION_WHAT_TO_DO_WHEN_SCREEN_IS_ON", 1);
		String[] Items = new String[]{
			getString(R.string.preset_opt_notify_when_screen_on_cm_0),
			getString(R.string.preset_opt_notify_when_screen_on_cm_1)
		};
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
		builder.setTitle(R.string.preset_opt_notify_when_screen_on_cm_title);
		builder.setSingleChoiceItems(Items,
			status, new ScreenOnNotifyDialogListener(this));			
        AlertDialog alert = builder.create();
        alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_preferences);
		
		// Opened before any view is bound, since the refresh calls at the end of this method read
		// it.
		prefs = getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
		viewSwitcher = (ViewSwitcher)findViewById(R.id.flipper);

		// Fade-out for the page being left and fade-in for the page being shown, each 300 ms.
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(300);
		viewSwitcher.setOutAnimation(anim);
		anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300);
		viewSwitcher.setInAnimation(anim);
		
		LayoutInflater inflater = (android.view.LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The three pages are inflated with no root; page 0 is shown first, matching currentTab =
		// 0.
		tabViews[0] = inflater.inflate(R.layout.tab_preferences_1, null, false);
		tabViews[1] = inflater.inflate(R.layout.tab_preferences_2, null, false);
		tabViews[2] = inflater.inflate(R.layout.tab_preferences_3, null, false);
		
		viewSwitcher.setCurrentChild(tabViews[0]);
		
		tabButtons[0] = (ImageButton)findViewById(R.id.switcher1);
		tabButtons[1] = (ImageButton)findViewById(R.id.switcher2);
		tabButtons[2] = (ImageButton)findViewById(R.id.switcher3);
		
		// One listener serves all three tab buttons and tells them apart by comparing view
		// identity.
		TabSwitchClickListener tscl = new TabSwitchClickListener(this);
		for (int i=0; i<tabButtons.length; i++)
			tabButtons[i].setOnClickListener(tscl);
		
		// Colours the buttons for the starting tab.
		updateTabButtons();

		// Page 0 holds the auto-hide, labels, orientation, stream and help rows; page 1 the popup
		// row; page 2 the two screen-on rows.
		autoHideDescr = (TextView)tabViews[0].findViewById(R.id.pref_autohide_dock_descr);
		autoHideEdit = (ImageButton)tabViews[0].findViewById(R.id.pref_autohide_dock_edit);
		autoHideEdit.setOnClickListener(new AutoHideClickListener(this));
		
		dockbarLabelsDescr = (TextView)tabViews[0].findViewById(R.id.pref_dockbar_labels_descr);
		dockbarLabelsEdit = (ImageButton)tabViews[0].findViewById(R.id.pref_dockbar_labels_edit);
		dockbarLabelsEdit.setOnClickListener(new DockbarLabelsClickListener(this));

		orientationDescr = (TextView)tabViews[0].findViewById(R.id.pref_screen_orientation_descr);
		orientationEdit = (ImageButton)tabViews[0].findViewById(R.id.pref_screen_orientation_edit);
		orientationEdit.setOnClickListener(new OrientationClickListener(this));
		
		streamDescr = (TextView)tabViews[0].findViewById(R.id.pref_stream_descr);
		streamEdit = (ImageButton)tabViews[0].findViewById(R.id.pref_stream_edit);
		streamEdit.setOnClickListener(new StreamClickListener(this));

		helpButtonsDescr = (TextView)tabViews[0].findViewById(R.id.pref_helpbutton_descr);
		helpButtonsEdit = (ImageButton)tabViews[0].findViewById(R.id.pref_helpbutton_edit);
		helpButtonsEdit.setOnClickListener(new HelpButtonsClickListener(this));
		
		makePopupDescr = (TextView)tabViews[1].findViewById(R.id.pref_make_popup_descr);
		makePopupEdit = (ImageButton)tabViews[1].findViewById(R.id.pref_make_popup_edit);
		makePopupEdit.setOnClickListener(new MakePopupClickListener(this));

		
		turnScreenOnText = (TextView)tabViews[2].findViewById(R.id.when_turning_on_the_screen_text);
		turnScreenOnEdit = (ImageButton)tabViews[2].findViewById(R.id.when_turning_on_the_screen_edit);
		turnScreenOnEdit.setOnClickListener(new TurnScreenOnClickListener(this));
		
		screenOnNotifyText = (TextView)tabViews[2].findViewById(R.id.screen_on_when_notifying_text);
		screenOnNotifyEdit = (ImageButton)tabViews[2].findViewById(R.id.screen_on_when_notifying_edit);
		screenOnNotifyEdit.setOnClickListener(new ScreenOnNotifyClickListener(this));

		
		// Fills every summary from stored values once all of them are bound.
		refreshSummaries();
		refreshMakePopupText();
		refreshNotificationTexts();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			sendBroadcast(new Intent(Main.ACTION_SWITCH_TAB).putExtra(Main.EXTRA_TAB, Main.currentTab));
			handled = true;
			break;
		}
		return handled ? true : super.onKeyDown(keyCode, event);
	}
}
