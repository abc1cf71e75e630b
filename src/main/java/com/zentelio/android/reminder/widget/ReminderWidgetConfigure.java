/*
 * Configuration screen for one reminder widget. It reads the widget id from the launching intent
 * and loads that widget's stored settings; if no row exists, it falls back to the newest reminder.
 * The user then picks a reminder and a click action. Picking a reminder opens a subview whose
 * callback updates the id and subject. The radio buttons share one listener object built with this
 * activity. Only the save button sets the save flag, so only then does finish write the widget row
 * and return RESULT_OK. Every other exit keeps the RESULT_CANCELED set in onCreate.
 */
package com.zentelio.android.reminder.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.reminders.PickReminderTab;
import com.zentelio.android.reminder.reminders.Reminder;
import com.zentelio.android.reminder.reminders.ReminderSelectedListener;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

public class ReminderWidgetConfigure extends AdvancedActivity implements OnClickListener, ReminderSelectedListener
{
    /**
     * Stays -1 when there is neither a stored widget row nor any reminder to fall back to.
     */
    private long reminderId = -1;
    private int appWidgetId;
    private String reminderSubject;
    RadioButton optionNone;
    RadioButton optionCountdown;
    RadioButton optionTime;
    RadioButton optionDateTime;
    RadioButton optionEditReminder;
    RadioButton optionLaunchApp;
    private Button selectReminder;
    private Button saveWidget;
    private Button cancelWidget;
    /**
     * Default click action, kept when this widget has no stored row.
     */
    int action = Widget.CLICK_ACTION_MENU;
    private TextView actionInfo;
    /**
     * This screen has no control for the time format; it is copied from the stored row into the
     * saved one.
     */
    private int timeFormat = Widget.TIME_FORMAT_ABSOLUTE;
    /**
     * Set only by the save button; finish checks it to decide whether to write anything and report
     * success.
     */
    private boolean save = false;
    
    /**
     * With a stored row, this reads time format, action and reminder id. Without one, only
     * reminderId changes, to the reminder with the highest _id, and action and time format keep
     * their defaults.
     */
    private void loadSettingsFromCursor(int appWidgetId)
    {
    	boolean widgetLoaded = false;
    	
    	Cursor widget = Widget.getWidgetsCursor(this, new int[] { appWidgetId });
        if (widget != null)
        {
        	if (widget.moveToFirst())
        	{
        		widgetLoaded = true;
        		timeFormat = (int) widget.getLong(widget.getColumnIndex("timeformat"));
        		action = (int) widget.getLong(widget.getColumnIndex("action"));        		
        		reminderId = (int) widget.getLong(widget.getColumnIndex("presetid"));
        	}
        	widget.close();
        }
        if(!widgetLoaded)
        {
        	// Fall back to the most recently created reminder
        	Cursor newest = ReminderDb.queryLimited(this, "reminders", new String[]{"_id"}, null, "_id DESC", "1");
        	if(newest!=null)
        	{
	        	if(newest.moveToFirst())
	        	{
	        		reminderId = newest.getLong(newest.getColumnIndex("_id"));
	        	}
	        	
	        	newest.close();
        	}
        }
    }
    
    /**
     * Built during field initialization with this activity, before any view exists; onCreate
     * attaches it to each radio button.
     */
    private OnClickListener mOnOptionClickListener = new ClickActionListener(this);
    
    /**
     * Sets each radio button's checked state from whether action equals that button's constant.
     * The info text is hidden only for the menu action.
     */
    final void updateAction()
    {
    	Log.d("RemindDroid", "update action: "+action);
    	optionNone.setChecked(action == Widget.CLICK_ACTION_MENU);
    	optionCountdown.setChecked(action == Widget.CLICK_ACTION_ADD_COUNTDOWN);
    	optionTime.setChecked(action == Widget.CLICK_ACTION_ADD_TIME);
    	optionDateTime.setChecked(action == Widget.CLICK_ACTION_ADD_DATETIME);
    	optionEditReminder.setChecked(action == Widget.CLICK_ACTION_EDIT_REMINDER);
    	optionLaunchApp.setChecked(action == Widget.CLICK_ACTION_LAUNCH_REMINDDROID);
    	actionInfo.setVisibility(action == Widget.CLICK_ACTION_MENU ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Queries the subject only when none is cached, so a subject delivered by selectedReminder
     * skips the lookup. If the reminder is not found, the button keeps its layout text.
     */
    private void updateReminder()
    {
    	if(reminderSubject == null)
    	{
    		Cursor reminder = Reminder.queryById(this, reminderId);
    		if(reminder != null)
    		{
	    		if(reminder.moveToFirst())
	    		{
	    			reminderSubject = reminder.getString(reminder.getColumnIndex("subject"));
	    		}
	    		reminder.close();
    		}
    	}
    	
    	if(reminderSubject != null)
    	{
    		selectReminder.setText(reminderSubject);
    	}
    }
    
    @Override
    public void finish()
    {
    	// An update result above 0 counts as an existing row; anything else inserts a new row for
    	// this widget id with the translucent background.
    	if(save)
    	{
    		Log.d("RemindDroid", "save reminder #"+reminderId
                    +" to widget #"+appWidgetId);
    		
	    	long res = Widget.updateReminderWidget(this, appWidgetId, reminderId, action, timeFormat, Widget.BACKGROUND_TRANSLUCENT);
			if(res > 0)
			{
				Log.d("RemindDroid", "Updated widget #"+appWidgetId+" with action "+action);
			}
			else
			{
				long id = Widget.insertReminderWidget(this, appWidgetId, reminderId, action, timeFormat, Widget.BACKGROUND_TRANSLUCENT);
				Log.d("RemindDroid", "Added widget #"+appWidgetId+" ("+id+") with action "+action);
			}
			
			// Successful configuration
	        Intent resultValue = new Intent();
	        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        setResult(RESULT_OK, resultValue);
    	}
    	
    	super.finish();
    }
    
	@Override
	public void onClick(View v)
	{
		// Save and cancel both end in finish, but only save sets the flag first, so cancel leaves
		// the earlier RESULT_CANCELED result.
		if(v == selectReminder)
		{
			// Passes the current id to the picker; the choice comes back through selectedReminder.
			showSubView(new PickReminderTab(this, this, reminderId));
		}
		else if(v == saveWidget)
		{
			save = true;
			finish();
		}
		else if(v == cancelWidget)
		{
			finish();
		}
	}

    @Override
    protected void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        // Find the widget id from the intent. 
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
        	appWidgetId = extras.getInt(
		              AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
        
        // If they gave us an intent without the widget id, just bail.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            finish();
        }
        else
        {
        	setContentView(R.layout.appwidget_reminder_configure);
    
		    selectReminder = (Button)findViewById(R.id.select_reminder);
		    selectReminder.setOnClickListener(this);
		    
		    saveWidget = (Button)findViewById(R.id.save);
		    saveWidget.setOnClickListener(this);
		    
		    cancelWidget = (Button)findViewById(R.id.cancel);
		    cancelWidget.setOnClickListener(this);
		    
		    optionNone = (RadioButton)findViewById(R.id.option_no_action);
		    optionNone.setOnClickListener(mOnOptionClickListener);
		    
		    optionCountdown = (RadioButton)findViewById(R.id.option_countdown);
		    optionCountdown.setOnClickListener(mOnOptionClickListener);
		    
		    optionTime = (RadioButton)findViewById(R.id.option_time);
		    optionTime.setOnClickListener(mOnOptionClickListener);
		    
		    optionDateTime = (RadioButton)findViewById(R.id.option_datetime);
		    optionDateTime.setOnClickListener(mOnOptionClickListener);

		    optionEditReminder = (RadioButton)findViewById(R.id.option_edit_reminder);
		    optionEditReminder.setOnClickListener(mOnOptionClickListener);
		    
		    optionLaunchApp = (RadioButton)findViewById(R.id.option_launch_app);
		    optionLaunchApp.setOnClickListener(mOnOptionClickListener);
		    
		    actionInfo = (TextView)findViewById(R.id.info_text);
		    
		    // Settings must be loaded before the two update calls, which draw from reminderId and
		    // action.
		    loadSettingsFromCursor(appWidgetId);
		
		    updateReminder();
		    updateAction();
        }
    }
    
	
	@Override
	public void onFinished(Subview subview) {

	}

	/**
	 * Setting the subject before updateReminder lets it skip the database lookup and only relabel
	 * the button.
	 */
	@Override
	public void selectedReminder(long id, String subject) {
		 reminderId = id;
		 reminderSubject = subject;
		 updateReminder();
	}
	
}
