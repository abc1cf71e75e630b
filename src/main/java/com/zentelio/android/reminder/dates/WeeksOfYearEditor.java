/*
 * Shows one toggle button per week of the year for a ReminderDate and edits that date's
 * week-of-year boolean array in place. Buttons map to array indexes and are spread round-robin
 * over five rows. refreshButtons recolours them from the array after each bulk change and on show.
 * selectNone, invertSelection and single clicks keep at least one week selected. dismiss resets
 * the date's iterated time and refreshes it before closing.
 */
package com.zentelio.android.reminder.dates;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class WeeksOfYearEditor extends Subview implements OnClickListener {

	/**
	 * Its week-of-year array is changed directly by every selection method, so this editor has no
	 * copy to save.
	 */
	ReminderDate weekSelection;
	
	
	/**
	 * Maps each button to its 0-based array index; indexToButton is filled alongside it with the
	 * reverse mapping.
	 */
	private HashMap buttonToIndex = new HashMap();
	private HashMap indexToButton = new HashMap();
	/**
	 * A green frame marks a selected week and a grey frame an unselected one.
	 */
	private static void setButtonState(Button b, boolean selected) {
		
		b.setBackgroundResource(selected ? R.drawable.bg_frame_light_green : R.drawable.bg_frame_ddd);
		
	}
	

	
	public WeeksOfYearEditor(AdvancedActivity a, SubviewFinishListener listener, ReminderDate rd) {
		super(a, listener, R.layout.datetime_editor_weeksofyear);
		this.weekSelection = rd;
		Vector rows = new Vector();
		rows.add((LinearLayout)getView().findViewById(R.id.linearlayout1));
		rows.add((LinearLayout)getView().findViewById(R.id.linearlayout2));
		rows.add((LinearLayout)getView().findViewById(R.id.linearlayout3));
		rows.add((LinearLayout)getView().findViewById(R.id.linearlayout4));
		rows.add((LinearLayout)getView().findViewById(R.id.linearlayout5));

		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Top and bottom margins of 3 pixels; the same params object is shared by every button.
		params.setMargins(0,3,0,3);

		
		 // One button per array entry.
		 int count = rd.getWeekOfYear().length;
		 String weekPrefix = getContext().getString(R.string.week_prefix_W);
		 
		 // Round-robin over the five rows: index 0 goes to row 1, index 4 to row 5, index 5 back
		 // to row 1, so each row holds every fifth week.
		 for (int i = 0; i < count; i++) {
			 Button b = new Button(getContext());
			 // Labels are 1-based, so index 0 shows the prefix followed by 1.
			 b.setText(weekPrefix + (i+1));
			 b.setOnClickListener(this);
			 
		
			 b.setTextColor(Color.BLACK);
			 
			
			 // Keys and values are autoboxed Integers; onClick and refreshButtons unbox them to
			 // index the array.
			 buttonToIndex.put(b, i);
			 indexToButton.put(i, b);
		
			 ((LinearLayout)rows.get(i%rows.size() )).addView(b, params);
		 }
	
	
		getView().findViewById(R.id.all).setOnClickListener(new WeeksOfYearSelectAllClickListener(this));
		getView().findViewById(R.id.none).setOnClickListener(new WeeksOfYearSelectNoneClickListener(this));
		getView().findViewById(R.id.even).setOnClickListener(new WeeksOfYearEvenClickListener(this));
		getView().findViewById(R.id.odd).setOnClickListener(new WeeksOfYearOddClickListener(this));
		getView().findViewById(R.id.invert).setOnClickListener(new WeeksOfYearInvertClickListener(this));
	
	}
	
	// Selects every week.
	static void selectAll(WeeksOfYearEditor editor) {
		boolean[] selection = editor.weekSelection.getWeekOfYear();
		for (int i = 0; i < selection.length; i++) {
			selection[i] = true;
		}
		editor.refreshButtons();
	}
	
	// Clears the selection but keeps the first week, so at least one week stays selected.
	static void selectNone(WeeksOfYearEditor editor) {
		boolean[] selection = editor.weekSelection.getWeekOfYear();
		for (int i = 0; i < selection.length; i++) {
			selection[i] = false;
		}
		selection[0] = true;
		editor.refreshButtons();
	}
	
	// Selects every other week, starting with the first one.
	static void selectOdd(WeeksOfYearEditor editor) {
		boolean[] selection = editor.weekSelection.getWeekOfYear();
		for (int i = 0; i < selection.length; i++) {
			// Picks indexes 0, 2, 4 and so on, which are the weeks labelled 1, 3 and 5.
			selection[i] = i % 2 == 0;
		}
		editor.refreshButtons();
	}
	
	
	
	final void refreshButtons() {
		
		Iterator i = buttonToIndex.keySet().iterator();
		while (i.hasNext()) {
			Button button =  (Button)i.next();
			
			// The array is read for each button, so the colours follow whatever the bulk helpers
			// or clicks wrote.
			boolean checked = weekSelection.getWeekOfYear()[(Integer)buttonToIndex.get(button)] == true;
			setButtonState(button, checked);
			
		}
	}
	
	// Selects every other week, starting with the second one.
	static void selectEven(WeeksOfYearEditor editor) {
		boolean[] selection = editor.weekSelection.getWeekOfYear();
		for (int i = 0; i < selection.length; i++) {
			// Picks indexes 1, 3, 5 and so on, which are the weeks labelled 2, 4 and 6.
			selection[i] = i % 2 == 1;
		}
		editor.refreshButtons();
	}
	
	// Inverts the selection; selects the first week if nothing would remain selected.
	static void invertSelection(WeeksOfYearEditor editor) {
		boolean[] selection = editor.weekSelection.getWeekOfYear();
		for (int i = 0; i < selection.length; i++) {
			selection[i] = !selection[i];
		}
		// With every week selected, inverting leaves none, so index 0 is selected again.
		if (!ReminderUtils.containsTrue(selection)) {
			selection[0] = true;
		}
		editor.refreshButtons();
	}
	
	@Override
	public final void onShow() {
		super.onShow();
		refreshButtons();
	}
	
	@Override
	public final void dismiss() {
		
		
		// Reset and refresh run before super.dismiss, so the date is updated by the time the
		// subview closes.
		weekSelection.resetIteratedTime();
		weekSelection.refreshAsync();
		
		super.dismiss();
	}



	@Override
	public final void onClick(View v) {
		boolean[] selection;
		// A view that is not a Button throws here and ends the handler without changing anything.
		try {
			Button b = (Button)v;

		
		selection = weekSelection.getWeekOfYear();
		// Flips the clicked week's flag.
		if (selection[(Integer)buttonToIndex.get(b)]) {
			selection[(Integer)buttonToIndex.get(b)] = false;
		} else {
			selection[(Integer)buttonToIndex.get(b)] = true;
		}
		
		// The new state stands if this week is now selected or another one still is. Otherwise the
		// flip is undone, so the last selected week cannot be cleared, and the button keeps its
		// selected colour.
		if (selection[(Integer)buttonToIndex.get(b)] || com.zentelio.android.reminder.ReminderUtils.containsTrue(selection)) {
			setButtonState(b, selection[(Integer)buttonToIndex.get(b)]);
		} else {
			selection[(Integer)buttonToIndex.get(b)] = true;
		}
	
		} catch (ClassCastException e) {
			// ignore clicks of other views
		}
	
	
	}
}
