/*
 * Started by a reminder widget click. It reads the click action and reminder id from the intent
 * and checks that the reminder exists. It then runs the action, or opens the widget configuration
 * when the id is missing or unknown. Depending on the action, it opens a date picker for a new
 * date on that reminder, shows a menu of all choices, opens the reminder editor or starts the main
 * app. The handoff branches call finish themselves; the picker's dismiss callback and menu cancel
 * also finish.
 */
package com.zentelio.android.reminder.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.zentelio.android.reminder.LittleHelperActivity;
import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.dates.DateEditorListener;
import com.zentelio.android.reminder.dates.DateTimePickers;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.reminders.Reminder;

public class ReminderWidgetDialog extends Activity implements OnCancelListener, OnClickListener, DateEditorListener
{
	private long reminderId;
	private String reminderSubject;
	private int action;
	
	private void editReminder()
	{
    	Intent i = new Intent(this, LittleHelperActivity.class);
    	i.setAction(LittleHelperActivity.editReminderAction);
    	i.putExtra("_id", reminderId);
    	startActivity(i);
    	finish();
	}
	
	/**
	 * Forwards all of this intent's extras, so the widget id put there by the provider reaches the
	 * configure screen.
	 */
	private void editWidget()
	{
		Intent i = new Intent(this, ReminderWidgetConfigure.class);
    	i.putExtras(getIntent().getExtras());
    	startActivity(i);
    	finish();
	}
	
	private void launchRemindDroid()
	{
    	Intent i = new Intent(this, Main.class);
    	startActivity(i);
    	finish();
	}
	
	private ReminderDate newDate()
	{
		// A time of -1 sets the new date to the next full hour.
		return new ReminderDate(this, reminderId, -1L);
	}
	
	/**
	 * An action matching no case starts nothing.
	 */
	private void run(int action)
	{
		switch(action)
		{
			case Widget.CLICK_ACTION_ADD_COUNTDOWN:
				DateTimePickers.showCountdownPickerWithCallback(this, newDate(), this);
		    	break;
			case Widget.CLICK_ACTION_ADD_TIME:
				DateTimePickers.showTimePickerWithCallback(this, newDate(), this);
				break;
			case Widget.CLICK_ACTION_ADD_DATETIME:
				DateTimePickers.showDatePickerWithCallback(this, newDate(), this);
		    	break;
			case Widget.CLICK_ACTION_MENU:
				showMenu();
				break;
			case Widget.CLICK_ACTION_EDIT_REMINDER:
				editReminder();
				break;
			case Widget.CLICK_ACTION_LAUNCH_REMINDDROID:
				launchRemindDroid();
				break;
		}
	}
	
	/**
	 * The item order must match the indexes in onClick: 0 to 2 add dates, 3 edits the reminder, 4
	 * edits the widget, 5 launches the app.
	 */
	private void showMenu() 
	{
		final CharSequence[] items = {
				getString(R.string.reminderwidget_menu_plus_countdown),
				getString(R.string.reminderwidget_menu_plus_time),
				getString(R.string.reminderwidget_menu_plus_datetime),
				getString(R.string.reminderwidget_menu_edit_reminder),
				getString(R.string.reminderwidget_menu_edit_widget),
				getString(R.string.reminderwidget_menu_launch_reminddroid)
				};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(reminderSubject);
		builder.setItems(items, this);
		// Back or a tap outside the dialog reaches onCancel, which finishes this activity.
		builder.setCancelable(true);
		builder.setOnCancelListener(this);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onCancel(DialogInterface dialog) 
	{
		finish();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch(which)
		{
			case 0: run(Widget.CLICK_ACTION_ADD_COUNTDOWN); break;
			case 1: run(Widget.CLICK_ACTION_ADD_TIME); break;
			case 2: run(Widget.CLICK_ACTION_ADD_DATETIME); break;
			case 3: run(Widget.CLICK_ACTION_EDIT_REMINDER); break;
			case 4: editWidget(); break;
			case 5: launchRemindDroid(); break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Both extras default to 0. An id of 0 fails the check below and leads to editWidget.
		action = getIntent().getIntExtra("action", 0);
		reminderId = getIntent().getLongExtra("presetid", 0);
		Log.d("RemindDroid","ReminderWidgetDialog.onCreate("+reminderId+")");
		boolean valid = false;
		
		if(reminderId > 0)
		{
			Cursor reminder = Reminder.queryById(this, reminderId);
			if(reminder != null)
			{
				if(reminder.moveToFirst())
				{
					reminderSubject = reminder.getString(reminder.getColumnIndex("subject"));
					valid = true;
				}
				reminder.close();
			}
		}
		
		if(valid)
		{
			Log.d("RemindDroid","run("+action+")");
			run(action);
		}
		else
		{
			editWidget();
		}
	}

	
	@Override
	public void onDateSet() {}

	/**
	 * Ends this activity when the date picker is dismissed.
	 */
	@Override
	public void onDismiss() { finish(); }
}
