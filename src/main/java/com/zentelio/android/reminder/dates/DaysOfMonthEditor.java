/*
 * Lets the user tick days of the month for a repeating reminder. Each entry of the model's day
 * array gets one button, and the buttons map back to indexes through buttonIndexes. Clicks and the
 * all, none and invert listeners change that array in place, then repaint the buttons. At least
 * one day stays selected after every change. Dismissing resets the model's iterated time and
 * starts an async refresh before closing.
 */
package com.zentelio.android.reminder.dates;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class DaysOfMonthEditor extends Subview implements View.OnClickListener {
	ReminderDate model;
	/**
	 * Maps each day button to its zero-based index in the model's day array; day 1 is index 0.
	 */
	private HashMap buttonIndexes = new HashMap();

	public DaysOfMonthEditor(AdvancedActivity context, SubviewFinishListener listener, ReminderDate model) {
		super(context, listener, com.zentelio.android.reminder.R.layout.datetime_editor_daysofmonth);
		this.model = model;
		final Vector linearlayouts = new Vector();
		linearlayouts.add((LinearLayout) getView().findViewById(com.zentelio.android.reminder.R.id.linearlayout1));
		linearlayouts.add((LinearLayout) getView().findViewById(com.zentelio.android.reminder.R.id.linearlayout2));
		linearlayouts.add((LinearLayout) getView().findViewById(com.zentelio.android.reminder.R.id.linearlayout3));
		linearlayouts.add((LinearLayout) getView().findViewById(com.zentelio.android.reminder.R.id.linearlayout4));
		linearlayouts.add((LinearLayout) getView().findViewById(com.zentelio.android.reminder.R.id.linearlayout5));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 3, 0, 3);
		// Buttons are dealt round-robin over the five layouts: index 6 (day 7) goes to 6 % 5 = 1,
		// the second layout.
		for (int i = 0, len = this.model.getDayOfMonth().length; i < len; i++) {
			Button button = new Button(getContext());
			button.setText(String.valueOf(i+1));
			button.setOnClickListener(this);
			button.setTextColor(Color.BLACK);
			this.buttonIndexes.put(button, i);
			((LinearLayout) linearlayouts.get(i % linearlayouts.size())).addView(button, params);
		}
		getView().findViewById(com.zentelio.android.reminder.R.id.all).setOnClickListener(
				new DaysOfMonthSelectAllClickListener(this));
		getView().findViewById(com.zentelio.android.reminder.R.id.none).setOnClickListener(
				new DaysOfMonthSelectNoneClickListener(this));
		getView().findViewById(com.zentelio.android.reminder.R.id.invert).setOnClickListener(
				new DaysOfMonthInvertClickListener(this));
	}

	private final static void setButtonChecked(Button button, boolean checked) {
		button.setBackgroundResource(checked ? com.zentelio.android.reminder.R.drawable.bg_frame_light_green
				: com.zentelio.android.reminder.R.drawable.bg_frame_ddd);
	}

	final void selectAll() {
		boolean[] days = this.model.getDayOfMonth();
		for (int i = 0; i < days.length; i++) {
			days[i] = true;
		}
		refreshButtons();
	}

	// Clears all days but keeps the first one, so at least one day stays selected
	final void selectNone() {
		boolean[] days = this.model.getDayOfMonth();
		for (int i = 0; i < days.length; i++) {
			days[i] = false;
		}
		// Day 1 stays selected whenever select none is used.
		days[0] = true;
		refreshButtons();
	}

	final void invertSelection() {
		boolean[] days = this.model.getDayOfMonth();
		for (int i = 0; i < days.length; i++) {
			days[i] = !days[i];
		}
		// Inverting an all-selected month would leave no day chosen, so day 1 is set again.
		if (!ReminderUtils.containsTrue(days)) {
			days[0] = true;
		}
		refreshButtons();
	}

	/**
	 * Repaints every button from the model, so a change made straight to the array shows only
	 * after this runs.
	 */
	final void refreshButtons() {
		for (Iterator i = this.buttonIndexes.keySet().iterator(); i.hasNext();) {
			Button b = (Button) i.next();
			setButtonChecked(b, this.model.getDayOfMonth()[(Integer) this.buttonIndexes.get(b)]);
		}
	}

	@Override
	public final void onShow() {
		super.onShow();
		// Repaints from the model each time the subview appears, since the array may have changed
		// while it was hidden.
		for (Iterator i = this.buttonIndexes.keySet().iterator(); i.hasNext();) {
			Button b = (Button) i.next();
			setButtonChecked(b, this.model.getDayOfMonth()[(Integer) this.buttonIndexes.get(b)]);
		}
	}

	@Override
	public final void dismiss() {
		// The selected days changed, so the model's cached iteration is reset and recomputed
		// asynchronously before the subview closes.
		this.model.resetIteratedTime();
		this.model.refreshAsync();
		super.dismiss();
	}

	public final void onClick(View v) {
		Button button;
		try {
			button = (Button) v;
		} catch (ClassCastException e) {
			return;
		}
		boolean newvalue = false;
		boolean[] days = this.model.getDayOfMonth();
		// This reduces to the negation of the day's current value: a selected day becomes false
		// and an unselected one true.
		newvalue = !newvalue && days[(Integer) this.buttonIndexes.get(button)] ? false : true;
		days[(Integer) this.buttonIndexes.get(button)] = newvalue;
		// If clearing this day leaves none selected, the day is set back to true and its button is
		// not repainted, so the last selected day cannot be cleared.
		if (newvalue || ReminderUtils.containsTrue(days))
			setButtonChecked(button, newvalue);
		else days[(Integer) this.buttonIndexes.get(button)] = true;
	}
}
