/*
 * Activity that hosts a single editor chosen by the intent action. EDIT_REMINDER with a positive
 * "_id" opens a ReminderEditor, and EDIT_DATE opens a DateTimeEditor if that date is scheduled.
 * Any other case finishes at once. When the editor reports it is finished, the activity closes.
 */
package com.zentelio.android.reminder;

import android.content.Intent;
import android.os.Bundle;

import com.zentelio.android.reminder.dates.DateTimeEditor;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.reminders.Reminder;
import com.zentelio.android.reminder.reminders.ReminderEditor;
import com.zentelio.android.views.advanced.EmptyAdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

public class LittleHelperActivity 
	extends EmptyAdvancedActivity  
	implements SubviewFinishListener
	
{
	
	public static String editReminderAction = "com.zentelio.android.reminder.reminders.EDIT_REMINDER";
	public static String editDateAction = "com.zentelio.android.reminder.reminders.EDIT_DATE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getSwitcher().setBackgroundResource(R.drawable.main_background);
		this.enableAnimation(false);
		
		Intent i = getIntent();
		
		String action = i.getAction();
		
		if (editReminderAction.equals(action)) {
			// A missing extra gives -1, so ids of zero or below close the activity without loading
			// anything.
			long id = i.getLongExtra("_id", -1);
			if (id > 0)
			{
				Reminder r = new Reminder(this, id);
				ReminderEditor rem = new ReminderEditor(this, this, r);
				showSubView(rem);
			}
			else {
				finish();
			}
		}
		else if (editDateAction.equals(action)) {
			// An id with no date row closes the activity too.
			ReminderDate r = new ReminderDate(this, i.getLongExtra("_id", -1));
			// Unlike the reminder branch, the id is not checked before the object is built;
			// isScheduled alone decides.
			if (r.isScheduled())
			{
				DateTimeEditor rem = new DateTimeEditor(this, this, r);
				showSubView(rem);
			}
			else {
				finish();
			}
		}
		else {
			finish();
		}
		
	}
	
	/**
	 * The activity exists only to host the editor, so finishing the subview ends it.
	 */
	@Override
	public void onFinished(Subview subView) {
		finish();
	}
}
