/*
 * Binds the reminders cursor to list rows and reads each reminder's display data once into the
 * ReminderItem cache owned by TabReminders. One expanded panel, with countdown, time, date and
 * repeat buttons, is inflated in the constructor and moved into the container of whichever row
 * matches expandedId, so at most one row shows it. Batch mode adds a checkbox to each row.
 * Switching modes collapses the panel and requeries, which rebinds every row.
 */
package com.zentelio.android.reminder.reminders;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.dates.ReminderDate;

import java.util.HashMap;
import java.util.Vector;

public final class ReminderListAdapter extends CursorAdapter
{
	private final HashMap dateCache = new HashMap();
	private final LayoutInflater inflater;
	/**
	 * Row id of the reminder whose panel is open, or -1 when none is; newExpandedDate builds new
	 * dates for this id.
	 */
	public long expandedId = -1;
	private ReminderRowButtons expandedHolder;
	/**
	 * The single expanded panel. A view can have only one parent, so it must be removed from
	 * expandedParent before it is added to another row.
	 */
	private View expandedView;
	/**
	 * Row view that currently hosts the panel. bindView compares it by identity to notice when
	 * that view has been recycled for another reminder.
	 */
	private View expandedRow;
	private ViewGroup expandedParent;
	private RelativeLayout.LayoutParams expandedLayoutParams;
	private Vector dateViews = new Vector();
	/**
	 * When true, bindView shows each row's checkbox with its selected state.
	 */
	private boolean batchMode = false;
	final TabReminders tabReminders;

	public ReminderListAdapter(TabReminders tabReminders, Cursor cursor)
	{
		// The true flag makes the adapter requery automatically when the cursor's content changes.
		super(tabReminders, cursor, true);
		this.tabReminders = tabReminders;
		inflater = LayoutInflater.from(tabReminders);
		// Inflated without a parent because bindView attaches it to a row later.
		expandedView = inflater.inflate(R.layout.tab_reminders_list_row_expanded, null, false);
		expandedHolder =  new ReminderRowButtons(this);
		expandedHolder.countdownButton = (ImageButton) expandedView.findViewById(R.id.reminder_time_countdown);
		expandedHolder.timeButton = (ImageButton) expandedView.findViewById(R.id.reminder_time_add_time);
		expandedHolder.dateButton = (ImageButton) expandedView.findViewById(R.id.reminder_time_add_datetime);
		expandedHolder.repeatButton = (ImageButton) expandedView.findViewById(R.id.reminder_time_add);
		
		expandedHolder.countdownButton.setOnClickListener(new RowCountdownPickerListener(this));
		expandedHolder.timeButton.setOnClickListener(new RowTimePickerListener(this));
		expandedHolder.dateButton.setOnClickListener(new RowDatePickerListener(this));
		expandedHolder.repeatButton.setOnClickListener(new OpenDateEditorListener(this));
		
		expandedLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		expandedLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		expandedLayoutParams.addRule(RelativeLayout.BELOW, R.id.dates);
	}

	// a new date for the currently expanded reminder
	static ReminderDate newExpandedDate(ReminderListAdapter adapter) {
		// A time of -1 sets the new date to the next full hour.
		return new ReminderDate(adapter.tabReminders, adapter.expandedId, -1L);
	}

	public final void refresh() {
		// Reloads the same cursor, after which the adapter rebinds the visible rows.
		getCursor().requery();
	}
	
	public final void setBatchMode(boolean batchMode) {
		// Nothing happens when the mode is unchanged, so a repeated call with the same value costs
		// no requery.
		if(batchMode != this.batchMode) {
			this.batchMode = batchMode;
			// Collapses by id only. The panel leaves its row when that row is rebound during the
			// requery, because its id no longer matches.
			expandedId = -1;
			getCursor().requery();
		}
	}
	
	public final void clearExpanded()  {
		// Detaches the panel only if it is attached, then forgets the host so that a later bind
		// attaches it afresh.
		if(expandedParent != null) {
			expandedParent.removeView(expandedView);
			expandedParent = null;
			expandedRow = null;
		}
		expandedId = -1;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		final long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
		ReminderItem data = tabReminders.rowFor(rowId);
		// Cursor columns are read only while data.loaded is false, so later binds of the same id
		// reuse the cached subject, color and summary.
		if(!data.loaded) {
			if(cursor != null) {
				data.color = cursor.getDouble(cursor.getColumnIndex("color"));
				data.subject = cursor.getString(cursor.getColumnIndex("subject"));
				// An empty subject is shown as the empty-subject string in square brackets.
				data.subject = data.subject.length() > 0 ? data.subject : "[" + data.context.getString(R.string.reminder_subject_empty) + "]"; 
				data.dateSummary = ReminderItem.getDateSummary(data.context, data.reminderId, data.today);
				// A reminder counts as scheduled only when it has a date summary.
				data.scheduled = data.dateSummary != null;
				// The not-scheduled text is filled in after scheduled has been computed, so the
				// flag still records that the summary was missing.
				if(data.dateSummary == null) {
					data.dateSummary = data.context.getString(R.string.Not_scheduled);
				}
				data.loaded = true;
			}
		}
		
		final ReminderViewHolder holder = (ReminderViewHolder) view.getTag();
		holder.itemId = rowId;
		holder.title.setText(data.subject);
		holder.subtitle.setText(data.dateSummary);
		// Scheduled reminders get light grey 0xffeeeeee subtitle text, and unscheduled ones get
		// darker grey 0xff888888.
		holder.subtitle.setTextColor((data.scheduled ? 0xffeeeeee : 0xff888888));
		final double color = data.color;
		// A new gradient background is built only when the bound color differs from the one the
		// recycled view already holds.
		if(holder.color != color) {
			holder.color = color;
			holder.container.setBackgroundDrawable(HueGradientDrawable.create((float)color));
		}
		
		if(batchMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(data.selected);
		}
		else {
			holder.checkBox.setVisibility(View.GONE);
		}
		
		// Because row views are recycled, the panel follows the row id: it moves into this view
		// when the expanded reminder is bound to a different view than before.
		if(rowId == expandedId) {
			holder.icon.setImageResource(R.drawable.list_row_contextmenu_pressed);
			if(view != expandedRow) {
				if(expandedParent != null) {
					// Detach from the old row first, because adding a view that still has a parent
					// throws an exception.
					expandedParent.removeView(expandedView);
				}
				expandedParent = (LinearLayout) holder.container;
				expandedRow = view;
				expandedParent.addView(expandedView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		else {
			holder.icon.setImageResource(R.drawable.list_row_contextmenu);
			if(view == expandedRow) {
				// This view held the panel but now shows another reminder, so the panel is taken
				// out and no row hosts it.
				expandedParent.removeView(expandedView);
				expandedParent = null;
				expandedRow = null;
			}
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// Called once per row view that the list creates; per-row data is set later in bindView
		// through the tagged holder.
		final View created = inflater.inflate(R.layout.tab_reminders_list_row, parent, false);
		final ReminderViewHolder holder = new ReminderViewHolder(this);
		holder.title =(TextView) created.findViewById(R.id.subject);
		holder.subtitle =(TextView) created.findViewById(R.id.dates);
		dateViews.add(holder.subtitle);
		holder.icon =(ImageView) created.findViewById(R.id.expand);
		holder.container =(ViewGroup) created.findViewById(R.id.root);
		holder.checkBox = (CheckBox) created.findViewById(R.id.batch);
		
		// Listeners get the holder rather than an id, so they can see the itemId that bindView
		// stored last.
		holder.checkBox.setOnClickListener(new ReminderCheckBoxClickListener(this, holder));
		
		created.setOnTouchListener(new ReminderRowTouchListener(this, holder));
		
		created.setTag(holder);
		created.setOnClickListener(new ReminderRowClickListener(this, holder, context));
		created.setOnLongClickListener(new ReminderRowLongClickListener(this, created));
		return created;
	}

}
