/*
 * Editor subview for one reminder, split into a basic page and an advanced page in a view flipper.
 * The constructor reloads the reminder and wires each control to a small listener class. onShow
 * fills the controls, attaches adapters over fresh cursors of dates and prealarms, registers a
 * broadcast receiver and returns to the basic page. dismiss undoes this: it saves, unregisters the
 * receiver and closes both cursors.
 */
package com.zentelio.android.reminder.reminders;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.dates.DateTimeEditor;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.prealarms.PreAlarmAdapter;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.reminder.presets.PresetEditor;
import com.zentelio.android.reminder.presets.PresetWidget;
import com.zentelio.android.reminder.presets.PresetWidgetCallback;
import com.zentelio.android.views.LinearListView;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.SubviewFinishListener;

public final class ReminderEditor extends com.zentelio.android.views.advanced.Subview implements PresetWidgetCallback, DateSelectedCallback 
{	
	Reminder reminder;
	/**
	 * Child 0 is the basic page and child 1 the advanced one, and both back and onShow step back
	 * to child 0.
	 */
	final ViewFlipper flipper;


	private final Button switchButton;
	
	private final EditText subjectEdit;
	private final ImageButton quickyButton;
	private final PresetWidget presetWidget;
	private final SeekBar colorSeekBar;
	/**
	 * Corner radius in pixels for the color bar, 4 dp times the screen density, e.g. 8 px at
	 * density 2.
	 */
	private final int cornerRadius;
	private final EditText notesEdit;

	/**
	 * Built on the first date click and reused for later ones; dismiss drops it, so the next
	 * showing builds a new one.
	 */
	private DateTimeEditor dateEditor = null;

	final LinearListView datesList, prealarmsList;
	private final Button addPrealarmButton;
	
	public ReminderEditor(AdvancedActivity activity, SubviewFinishListener listener, Reminder reminder) {		
		super(activity, listener, R.layout.tab_reminders_editor);
		
		this.reminder = reminder;
		this.reminder.reload();

		// A missing or empty subject keeps the soft keyboard hidden when the editor opens.
		if(reminder.getSubject() == null || reminder.getSubject().length()<=0)
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		datesList = (LinearListView) getView().findViewById(R.id.dates_list);

		// basic/advanced page switcher
		flipper = (ViewFlipper)getView().findViewById(R.id.flipper);

		// The pages cross-fade: the leaving page fades out and the arriving one fades in, 300 ms
		// each.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(300);
		flipper.setOutAnimation(anim);
	    anim = new AlphaAnimation(0.0f, 1.0f);
	    anim.setDuration(300);
	    flipper.setInAnimation(anim);
	    
	    switchButton = (Button)getView().findViewById(R.id.switcher);
		 switchButton.setOnClickListener(new FlipClickListener(this));


		 subjectEdit = (EditText)getView().findViewById(R.id.reminder_subject);
		 subjectEdit.addTextChangedListener(new SubjectTextWatcher(this));
		 quickyButton = (ImageButton)getView().findViewById(R.id.reminder_quicky);
		 quickyButton.setOnClickListener(new QuickyToggleListener(this));

		 presetWidget = (PresetWidget)getView().findViewById(R.id.select_preset);
		 presetWidget.setListener(this);
         
		 final ImageButton addRepeatingButton = (ImageButton)getView().findViewById(R.id.reminder_time_add);
		 addRepeatingButton.setOnClickListener(new EditorRepeatingDateListener(this));
         
		 final ImageButton addTimeButton = (ImageButton)getView().findViewById(R.id.reminder_time_add_time);
		 addTimeButton.setOnClickListener(new EditorTimePickerListener(this));
         
		 final ImageButton addCountdownButton = (ImageButton)getView().findViewById(R.id.reminder_time_countdown);
		 addCountdownButton.setOnClickListener(new EditorCountdownPickerListener(this));
		
         final ImageButton addDateTimeButton = (ImageButton)getView().findViewById(R.id.reminder_time_add_datetime);
         addDateTimeButton.setOnClickListener(new EditorDatePickerListener(this));



         colorSeekBar = (SeekBar)getView().findViewById(R.id.color_seekbar);
         final int color_max = colorSeekBar.getMax();
         
		 // The color is a fraction of the bar, so progress is color times max, rounded; e.g. color
		 // 0.25 with max 100 gives 25.
		 colorSeekBar.setProgress((int)Math.round(this.reminder.getColor()*color_max));
         
		 // We'll adjust the corners
		 cornerRadius = (int)(4 * getActivity().getResources().getDisplayMetrics().density);
		 
		 colorSeekBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this, color_max));
         
         notesEdit = (EditText)getView().findViewById(R.id.reminder_notes);
         notesEdit.setText(this.reminder.getNotes());
         // The watcher is added after setText, so filling in the stored notes does not trigger it.
         notesEdit.addTextChangedListener(new NotesTextWatcher(this));
         
		 prealarmsList = (LinearListView)getView().findViewById(R.id.prealarms_list);
		 addPrealarmButton = (Button)getView().findViewById(R.id.add_prealarm);
         addPrealarmButton.setOnClickListener(new PrealarmOffsetClickListener(this));    
         
	}

	void applyColorBarGradient(float i_hue) {
		Drawable barDrawable = HueGradientDrawable.create(i_hue);
		((GradientDrawable)barDrawable).setCornerRadius(cornerRadius);
		// The bounds are read before the swap, because afterwards getProgressDrawable returns the
		// new drawable, which then takes over the old size and position.
		Rect bounds = colorSeekBar.getProgressDrawable().getBounds();
		colorSeekBar.setProgressDrawable(barDrawable);
		colorSeekBar.getProgressDrawable().setBounds(bounds);
	}

	
	/**
	 * Opens the preset editor as a subview, with a ReloadOnFinishedListener bound to this editor
	 * as its finish listener.
	 */
	private void showPresetDialog(Preset preset) {
		ReloadOnFinishedListener listener = new ReloadOnFinishedListener(this);
		PresetEditor presetDialog = new PresetEditor(getActivity(), listener, preset);
		getActivity().showSubView(presetDialog);
	}

	/** Sets the appropriate quicky-mode toggle button state */
	final void updateQuickyIcon() {
		quickyButton.setImageResource(reminder.isQuicky()?R.drawable.q_active:R.drawable.q_inactive);
	}

	/**
	 * Sets the switch button text from the page shown and hides the preset widget on page 1; any
	 * other index changes nothing.
	 */
	final void updateSwitcherLabel() {
		switch(flipper.getDisplayedChild()) {
		case 0:
			switchButton.setText(getContext().getString(R.string.button_basic));
			break;
		case 1:
			switchButton.setText(getContext().getString(R.string.button_advanced));
			presetWidget.hide();
			break;
		}
	}

	/** Looks up the currently assigned preset and sets it as active preset. */
	final void updatePresetSelection() {
		presetWidget.loadPreset(reminder.getPreset());		
	}

	/** Creates a new, not yet scheduled date for the edited reminder. */
	static ReminderDate newDate(ReminderEditor editor) {
		// A time of -1 sets the new date to the next full hour.
		return new ReminderDate(editor.getContext(), editor.reminder.getId(), -1L);
	}

	/**
	 * Redraws the dates and prealarms lists; the cached date summaries are dropped first.
	 */
	final void refreshAll() {
		// Until onShow has set an adapter there is no cache to clear.
		if(datesList.getAdapter()!=null)
			((DateListAdapter)datesList.getAdapter()).clearCache();
		datesList.refresh();
		prealarmsList.refresh();
	}
	
	@Override
	public void onShow()
    {
    	super.onShow();
    	
    	// A null reminder finishes the editor at once, before any control is filled or the
    	// receiver is registered.
    	if(reminder == null) {
    		finish();
    		return;
    	}

    	colorSeekBar.setProgress((int)Math.round(this.reminder.getColor()*colorSeekBar.getMax()));
    	applyColorBarGradient((float)reminder.getColor());
    	
    	updatePresetSelection();
    	
    	// Kept in a field so dismiss can close it; rows come in order of their next time.
    	datesCursor = ReminderDb.queryDistinct(getContext(), "dates", null, "pid=" + reminder.getId(), "next ASC", null);    	

    	// With no cursor, the dates list keeps whatever adapter it had and only a warning is
    	// logged.
    	if(datesCursor!=null)
			datesList.setAdapter(new DateListAdapter(getContext(), datesCursor, this));
    	else
    		Log.w("RemindDroid", "No dates found for Reminder #"+reminder.getId());

		// Prealarms are linked to the reminder by parent_type 1 plus parent_id and sorted by
		// offset; the adapter gets the same type 1.
		Cursor prealarmsCursor = ReminderDb.queryDistinct(getContext(), "prealarms", null, "parent_type=1 AND parent_id=" + reminder.getId(), "offset ASC", null);
		prealarmsList.setAdapter(new PreAlarmAdapter(getContext(), prealarmsCursor, 1));
    			
    	updateQuickyIcon();
    	updateSwitcherLabel();
    	    	
    	subjectEdit.setText(reminder.getSubject());
    	reminder.getSubject().length();

		// One receiver is registered under three filters: the system minute tick, the dates update
		// action and the prealarms update action.
		if(timeReceiver!=null) {
			getContext().registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
			getContext().registerReceiver(timeReceiver, new IntentFilter("com.zentelio.android.reminder.dates.UPDATE"));
			getContext().registerReceiver(timeReceiver, new IntentFilter("com.zentelio.android.reminder.prealarms.ACTION_UPDATE"));			
		}
		

		// Each showing starts on the basic page, stepping back one child at a time and updating
		// the label at each step.
		if(flipper!=null) {

			while(flipper.getDisplayedChild()!=0) {
				flipper.showPrevious();
				updateSwitcherLabel();
			}

			switchButton.setText(getContext().getString(R.string.button_basic));				
		}
		
    }



	@Override
	public void onEditRequested(long presetId) {
		showPresetDialog(new Preset(getContext(), presetId)); 
	}

	@Override
	public void onDateSelected(ReminderDate date) {
		// The editor is built only once; later clicks just load the clicked date into it.
		if(dateEditor==null) {
			dateEditor = new DateTimeEditor(getActivity(), new RefreshOnFinishedListener(this),date);			
		}
		else		
			dateEditor.setReminder(date);
		
		getActivity().showSubView(dateEditor);
	}

	@Override
	public long onDuplicateRequested(long presetId) {
		// The stored preset is loaded and a new Preset is built from it. The reminder switches to
		// that new preset and is saved before the preset editor opens. Returns 0 in every case.
		Preset preset = new Preset(new Preset(getContext(), presetId));
		reminder.setPreset(preset.getId());
		reminder.save();
		showPresetDialog(preset);
		return 0;
	}

	@Override
	public void dismiss() {
		reminder.save();
		dateEditor=null;

		if(timeReceiver!=null) {		
			try {
				// One unregister call removes the receiver from all three filters; if it was not
				// registered, the exception is only logged.
				getContext().unregisterReceiver(timeReceiver);
			} catch (IllegalArgumentException e) {
				Log.e("RemindDroid", e.getMessage(), e);
			}
		}

		// The cursors of both lists are closed with the editor.
		if(datesCursor!=null)
			datesCursor.close();
		prealarmsList.getAdapter().getCursor().close();

		presetWidget.hide();
		super.dismiss();
	}

	@Override
	public long onNewPresetRequested() {
		// The new preset's id is assigned and saved before the preset editor opens, so the value
		// returned is that id.
		Preset preset = new Preset(getContext());
		reminder.setPreset(preset.getId());
		reminder.save();
		showPresetDialog(preset);
		return reminder.getPreset();
	}

	@Override
	public void onPresetPicked(long presetId) {
		// Assign picked preset to reminder
		reminder.setPreset(presetId);
		reminder.save();
	}

	Cursor datesCursor;
	private BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

	@Override
	public boolean interceptsBack()
	{
		// If we are currently on the advanced page, flip back to simple page
    	if(flipper.getDisplayedChild()!=0) {
    		while(flipper.getDisplayedChild()!=0) {
    			flipper.showPrevious();
    			updateSwitcherLabel();
    		}
    		return true;
    	}
    	
		return false;
	}

	
}
