/*
 * Edits a reminder date's list of time-of-day spans in a subview. setModel turns each TimeRange
 * into a TimeOfDayRow, and onShow puts the rows' views into the container. dismiss writes the rows
 * back as new TimeRanges, then resets and refreshes the model. The add button's listener and the
 * row remover are given this editor to work on.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.Vector;

public final class TimesOfDayEditor extends Subview {
	
	private LinearLayout rowContainer;
	private TextView emptyView;
	private Button addButton;
	
	/**
	 * Raw Vector of TimeOfDayRow; the casts below rely on holding nothing else.
	 */
	final Vector rows = new Vector();
	
	private ReminderDate model;
	

	public TimesOfDayEditor(AdvancedActivity a, SubviewFinishListener listener, ReminderDate model) {
		super(a, listener, R.layout.datetime_editor_times_of_day);
		
		this.setModel(model);

		rowContainer = (LinearLayout) getView().findViewById(R.id.layout);
		
		emptyView = (TextView) getView().findViewById(R.id.alt_nothing_selected);
		
		addButton = (Button) getView().findViewById(R.id.new_timespan);
			
		addButton.setOnClickListener(new AddTimeOfDayClickListener(this));
	}
	/**
	 * Field initializers run after super() and before the constructor body, so this is set before
	 * setModel passes it to each row.
	 */
	TimeOfDayRemovedListener rowListener = new TimeOfDayRowRemover(this);
	private void setModel(ReminderDate model) {
		this.model = model;
		
		this.rows.clear();
		
		Vector timeSpans = this.model.getTimeSpans();
		for (int i = 0; i < timeSpans.size(); i++) {
			TimeRange timeRange = (TimeRange) timeSpans.get(i); 
			// The range's start and end are handed over as fractional hours, which the row splits
			// into hour and minute.
			TimeOfDayRow row = new TimeOfDayRow(model.getContext(), rowListener, timeRange.startHour, timeRange.endHour);
			this.rows.add(row);
		}
	}

	
	@Override
	public final void onShow() {
		super.onShow();
		refreshRows();
	}
	
	@Override
	public final void dismiss() {
		
		Vector timeSpans = model.getTimeSpans();
		// The model's list is rebuilt from the rows, so rows removed in the editor disappear and
		// edited times replace the old ranges.
		timeSpans.clear();
		for (int i = 0; i < rows.size(); i++) {
			final TimeOfDayRow row = (TimeOfDayRow) rows.get(i);
			timeSpans.add(new TimeRange(row.getStartTime(), row.getEndTime()));
		}

		model.resetIteratedTime();
		model.refreshAsync();
		super.dismiss();
	}
	

	public final void refreshRows() {
		
		// Clearing first keeps a repeated call from adding a row's view a second time; Android
		// refuses a child that already has a parent.
		rowContainer.removeAllViews();
		for (int i = 0; i < rows.size(); i++) {
			rowContainer.addView(((TimeOfDayRow)rows.get(i)).getView());
		}
		
		boolean empty = rows.isEmpty(); 
		// The placeholder text is visible only while there are no rows.
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
	
}
