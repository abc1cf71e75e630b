/*
 * Activity tab that lists reminders from the reminders table in a user-chosen sort order through
 * ReminderListAdapter. It keeps one ReminderItem per row id in rows, which the adapter fills
 * lazily while binding. The list is refreshed when a subview editor finishes and on resume, and
 * broadcast receivers for update and new-reminder intents are registered in onCreate. The options
 * menu opens the editor, the sort dialog, batch removal or a pill-reminder flow, and each row's
 * context menu offers edit, duplicate, skip and remove.
 */
package com.zentelio.android.reminder.reminders;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.TabSubActivity;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.views.DatePickerDialog;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class TabReminders extends TabSubActivity implements View.OnCreateContextMenuListener, SubviewFinishListener
{
	/**
	 * Intent action that newReminderReceiver is registered for in onCreate.
	 */
	public static String newReminderAction = "com.zentelio.android.reminder.reminders.NEW_REMINDER";
	
	/**
	 * Per-reminder display state keyed by boxed row id; rowFor creates entries on demand, and the
	 * adapter reads them when binding.
	 */
	final HashMap rows = new HashMap();
	private boolean batchMode = false;
	/**
	 * These fields are static, so the scroll position saved in onStop outlives this instance and
	 * is restored by the next one in the same process.
	 */
	private static int scrollPosition = 0, scrollOffset = 0;
	private ListView list;
	private BroadcastReceiver updateReceiver = new ReminderUpdateReceiver(this);
	private BroadcastReceiver newReminderReceiver = new NewReminderReceiver(this);
	ReminderListAdapter adapter;
	SharedPreferences prefs;

	/**
	 * Entering batch mode wires the batch bar buttons, clears every cached selection, hides the
	 * dockbar and shows the bar. Leaving batch mode brings back the dockbar and hides the bar.
	 */
	private void setBatchMode(boolean value) {
		batchMode  = value;
		if(adapter != null) {
			adapter.setBatchMode(batchMode);
		}
		
		if(value) {
			((Button) findViewById(R.id.batch_remove_selected_reminders)).setOnClickListener(new DeleteSelectedClickListener(this));
			((Button) findViewById(R.id.batch_cancel)).setOnClickListener(new LeaveBatchModeClickListener(this));
			
			// Every cached row is deselected so that a new batch starts with nothing checked.
			final Iterator reminderIterator = rows.keySet().iterator();
			while(reminderIterator.hasNext()) {
				ReminderItem row = (ReminderItem)rows.get(reminderIterator.next());
				row.selected = false;
			}
			Main.toggleDockbar(this, false);
			((ViewGroup) findViewById(R.id.batch_bar)).setVisibility(View.VISIBLE);
		}
		else {
			Main.toggleDockbar(this, true);
			((ViewGroup) findViewById(R.id.batch_bar)).setVisibility(View.GONE);
		}
	}


	private Cursor buildCursor()
	{
		final String sortOrder;
		// Maps the stored order preference to an SQL ORDER BY clause. For example, 2 gives
		// next_date ASC, and any unknown value falls back to newest id first, the same as 0.
		switch(prefs.getInt("Preferences.ORDER_REMINDERS_BY", 0)) {
		case 0:
			sortOrder = "_id DESC";
			break;
		case 1:
			sortOrder = "LOWER(subject) ASC";
			break;
		case 2:
			sortOrder = "next_date ASC";
			break;
		case 3:
			sortOrder = "last_changed DESC";
			break;
		case 4:
			sortOrder = "color DESC";
			break;
		default:
			sortOrder = "_id DESC";
		}
		
		return ReminderDb.query(getContext(), "reminders", null, null, sortOrder);
	}

	static void leaveBatchMode(TabReminders tabReminders) {
		tabReminders.setBatchMode(false);
	}
	
	/**
	 * Returns the cached item for an id and creates and stores it on first use, so repeated calls
	 * for one id return the same object.
	 */
	public final ReminderItem rowFor(long id) {
		ReminderItem row = (ReminderItem)rows.get(id);
		if(row == null) {
			row = new ReminderItem(this, id);
			rows.put(id, row);
		}
		return row;
	}

	public final void refresh() {
		if(adapter != null) {
			// changeCursor swaps in a new query, which picks up a changed sort order, and
			// CursorAdapter closes the old cursor.
			adapter.changeCursor(buildCursor());
		}
	}

	public final void showRowMenu(View v) {
		list.showContextMenuForChild(v);
	}

	public final void showEditor(final Reminder reminder) {
		// The editor is shown before the list cursor is closed; onFinished later calls refresh,
		// which gives the adapter a new cursor.
		showSubView(new ReminderEditor(this, this, reminder));
		adapter.getCursor().close();
	}

	@Override
	public final boolean handleMenuItem(MenuItem item)
	{
		boolean done = true;
		
		switch(item.getItemId()) {
		
		case R.id.new_reminder:
			showEditor(new Reminder(this));
			break;
		
		case R.id.sort_by:
			final int curr = prefs.getInt("Preferences.ORDER_REMINDERS_BY", 0);
			
			AlertDialog.Builder sortBuilder = new AlertDialog.Builder(this);
			sortBuilder.setTitle(R.string.menu_sort_by);
			sortBuilder.setSingleChoiceItems(R.array.select_reminders_order, curr, new SortOrderListener(this));
			sortBuilder.create().show();
			
			break;
	
		case R.id.remove_reminders:
			setBatchMode(true);
			break;

		case R.id.new_pill_reminder:
			// The start time is the next full hour: 14:37:12 becomes 15:00:00 after seconds,
			// milliseconds and minutes are zeroed and one hour is added.
			final Calendar startDate = Calendar.getInstance();
			startDate.setTimeInMillis(System.currentTimeMillis());
			startDate.set(Calendar.SECOND, 0);
			startDate.set(Calendar.MILLISECOND, 0);
			startDate.set(Calendar.MINUTE, 0);
			startDate.add(Calendar.HOUR, 1);
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.New_pill_reminder_description)
			.setCancelable(true)
			.setPositiveButton(R.string.Continue, new ShowTimeDialogListener(this, startDate))
			
			.setNegativeButton(R.string.Cancel, new CancelDialogListener(this));
			builder.create().show();
			
			break;
			
		default:
			// Items not handled here return false so the caller can process them.
			done = false;
		}
		
		return done;
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean done = true;
		final long rowId = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
		
		switch(item.getItemId())
		{
		case 1:
			showEditor(new Reminder(this, rowId));
			// The panel is collapsed because the list is left for the editor.
			adapter.clearExpanded();
			break;
		
		case 2:
			// Duplicate builds a new Reminder from the loaded one, so the editor opens on that new
			// object.
			showEditor(new Reminder(new Reminder(this, rowId)));
			adapter.clearExpanded();
			break;
			
		case 3:
			final long time = System.currentTimeMillis();
			// nextHour is the next full hour; the date picker opens on its date, and the listener
			// also gets the current time and the row id.
			final Calendar nextHour = Calendar.getInstance();
			nextHour.setTimeInMillis(time);
			nextHour.set(Calendar.MILLISECOND, 0);
			nextHour.set(Calendar.SECOND, 0);
			nextHour.set(Calendar.MINUTE, 0);
			nextHour.add(Calendar.HOUR_OF_DAY, 1);
			Toast.makeText(this, "set month: " + (nextHour.get(Calendar.MONTH) + 1), Toast.LENGTH_LONG).show();
			
			DatePickerDialog d = new DatePickerDialog(this, new DatePickedListener(this, nextHour, rowId, time), nextHour.get(Calendar.YEAR), nextHour.get(Calendar.MONTH) + 1, nextHour.get(Calendar.DATE), (byte) 0);
			d.show();
			break;
			
		case 4:
			Reminder.delete(this, rowId);
			break;
			
		case 5:
			// Only the _id of the first next-date row goes to SkipNextDateTask, and the cursor is
			// closed whether or not a row was found.
			final Cursor cursor = ReminderDate.findNextCursor(getContext(), rowId);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					final long dateId = cursor.getLong(cursor.getColumnIndex("_id"));
					new SkipNextDateTask(this, dateId).execute();
				}
				cursor.close();
			}
			break;
			
		default:
			// Item ids outside 1 to 5 go to the base class.
			done = super.onContextItemSelected(item);
		}
		
		return done;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_reminders);

		// The preferences must be loaded before buildCursor, which reads the sort order from them.
		prefs = getContext().getSharedPreferences("prefs_general", 0);
		list = (ListView) findViewById(R.id.list);
		adapter = new ReminderListAdapter(this, buildCursor());
		list.setAdapter(adapter);
		list.setOnCreateContextMenuListener(this);
		registerReceiver(updateReceiver, new IntentFilter("com.zentelio.android.reminder.dates.UPDATE"));
		registerReceiver(updateReceiver, new IntentFilter("com.zentelio.android.reminder.reminders.UPDATE"));
		registerReceiver(newReminderReceiver, new IntentFilter(newReminderAction));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final long id = info.id;
		// Item ids 1 to 5 match the cases in onContextItemSelected. The two skip items sit in
		// groups 1 and 2 so each can be enabled on its own, and the order argument puts Remove
		// last.
		menu.add(0, 1, 0, R.string.Edit);
		menu.add(0, 2, 1, R.string.Duplicate);
		menu.add(1, 3, 2, R.string.Skip_all_dates_until_);
		menu.add(2, 5, 3, R.string.skip_next_date);
		menu.add(0, 4, 4, R.string.Remove);

		boolean repeating, skippable;
		
		// Edit, duplicate and remove in group 0 are always available.
		menu.setGroupEnabled(0, true);
		
		// repeating dates
		final Cursor cursor = ReminderDate.queryRepeating(this, id);
		if(cursor != null) {
			try {
				// A repeating date exists when the query returns at least one row; the finally
				// block closes the cursor even if the move fails.
				repeating = cursor.moveToFirst();
			}
			finally {
				cursor.close();
			}
		}
		else repeating = false;
		menu.setGroupEnabled(1, repeating);
		
		// skippable (next date)
		skippable = repeating;
		// The next date can also be skipped without repeating dates when a next date exists; this
		// extra query runs only when repeating is false.
		if(!skippable) {
			final Cursor nextCursor = ReminderDate.findNextCursor(this, id);
			if(nextCursor != null) {
				try {
					skippable = nextCursor.moveToFirst();
				}
				finally {
					nextCursor.close();
				}
			}
			else skippable = false;
		}
		menu.setGroupEnabled(2, skippable);
	}

	@Override
	protected void onDestroy()
	{
		// Both receivers registered in onCreate are removed here; updateReceiver was registered
		// twice but is one object.
		unregisterReceiver(updateReceiver);
		unregisterReceiver(newReminderReceiver);
		super.onDestroy();
	}

	public void onFinished(Subview subview) {
		// Refresh gives the adapter a new cursor in place of the one closed in showEditor, and the
		// dockbar comes back.
		refresh();
		Main.toggleDockbar(getContext(), true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// In batch mode, Back only leaves batch mode and is consumed, so the activity stays open.
		if(batchMode && keyCode == KeyEvent.KEYCODE_BACK) {
			setBatchMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		// The cursor is requeried before the activity resumes, so rows reflect changes made while
		// it was away.
		if(adapter != null) {
			adapter.refresh();
		}
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		list.setSelectionFromTop(scrollPosition, scrollOffset);
	}
	
	@Override
	protected void onStop()
	{
		// Saves the first visible item and its pixel offset; for example, item 5 scrolled 30 px up
		// gives 5 and -30, which onStart passes to setSelectionFromTop.
		scrollPosition = list.getFirstVisiblePosition();
		final View v = list.getChildAt(0);
		// With no child views, the offset is 0.
		scrollOffset = (v == null) ? 0 : v.getTop();
		super.onStop();
	}
	
	@Override
	public void showSubView(Subview view) {
		// While a subview shows, the dockbar is hidden if auto-hide is on, which is the default,
		// and shown otherwise.
		boolean autoHide = prefs.getBoolean("Preferences.DOCKBAR_AUTO_HIDE", true);
		Main.toggleDockbar(getContext(), !autoHide);
		super.showSubView(view);
	}
	
}
