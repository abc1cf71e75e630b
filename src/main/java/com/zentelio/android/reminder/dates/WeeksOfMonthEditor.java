/*
 * Adds one numbered button per entry of the model's week-of-month array and edits that array
 * directly, without a copy. Single taps toggle one week. The all, none and invert buttons reach
 * selectAll, selectNone and invertSelection through their own listeners. Every change ends in
 * refreshButtons, which repaints each button from the array. Dismissing resets the model's
 * iterated time and starts an asynchronous refresh before the subview closes.
 */
package com.zentelio.android.reminder.dates;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.HashMap;

/**
 * Week-of-month picker that edits the model's week array in place; at least one week always stays
 * selected.
 */
public final class WeeksOfMonthEditor extends Subview implements View.OnClickListener {
	ReminderDate model;
	/**
	 * Maps each week button to its index in the week array, so onClick can tell which week a tap
	 * belongs to; iteration order does not matter, since each button is painted on its own.
	 */
	private HashMap buttonIndexes = new HashMap();

	public WeeksOfMonthEditor(AdvancedActivity activity, SubviewFinishListener listener, ReminderDate model) {
		super(activity, listener, R.layout.datetime_editor_weeksofmonth);
		this.model = model;
		LinearLayout layout = (LinearLayout) getView().findViewById(R.id.linearlayout1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are in pixels: 3 above and 3 below each button, none at the sides.
		params.setMargins(0, 3, 0, 3);
		// Button i shows week i+1.
		for (int i = 0; i < model.getWeekOfMonth().length; i++) {
			Button button = new Button(getContext());
			button.setText(String.valueOf(i+1));
			button.setOnClickListener(this);
			button.setTextColor(Color.BLACK);
			buttonIndexes.put(button, i);
			layout.addView(button, params);
		}
		getView().findViewById(R.id.all).setOnClickListener(new WeeksOfMonthSelectAllClickListener(this));
		getView().findViewById(R.id.none).setOnClickListener(new WeeksOfMonthSelectNoneClickListener(this));
		getView().findViewById(R.id.invert).setOnClickListener(new WeeksOfMonthInvertClickListener(this));
	}

	final void selectAll() {
		boolean[] weeks = model.getWeekOfMonth();
		for (int i = 0; i < weeks.length; i++) weeks[i] = true;
		refreshButtons();
	}

	// Clears all weeks but keeps the first one
	final void selectNone() {
		boolean[] weeks = model.getWeekOfMonth();
		for (int i = 0; i < weeks.length; i++) weeks[i] = false;
		// Setting week 1 keeps the rule that at least one week is selected, so none really leaves
		// the first week on.
		weeks[0] = true;
		refreshButtons();
	}

	final void invertSelection() {
		boolean[] weeks = model.getWeekOfMonth();
		for (int i = 0; i < weeks.length; i++) weeks[i] = !weeks[i];
		// When every week was on, inverting clears them all, so week 1 is set again: [true, true,
		// true, true] becomes [true, false, false, false].
		if (!ReminderUtils.containsTrue(weeks)) weeks[0] = true;
		refreshButtons();
	}

	final void refreshButtons() {
		for (Object o : buttonIndexes.keySet()) {
			Button b = (Button) o;
			// bg_frame_light_green marks a selected week and bg_frame_ddd marks the others; the
			// state comes straight from the model's array on every call.
			b.setBackgroundResource(model.getWeekOfMonth()[(Integer) buttonIndexes.get(b)] ? R.drawable.bg_frame_light_green : R.drawable.bg_frame_ddd);
		}
	}

	@Override
	public final void onShow() {
		super.onShow();
		// Repaints on each show, because the buttons keep no state of their own and the array may
		// have changed while the subview was hidden.
		refreshButtons();
	}

	@Override
	public final void dismiss() {
		// The reset comes before refreshAsync, so the refresh starts from a fresh iteration under
		// the new week selection.
		model.resetIteratedTime();
		model.refreshAsync();
		super.dismiss();
	}

	@Override public final void onClick(View v) {
		boolean[] weeks = model.getWeekOfMonth();
		// Only the week buttons use this listener, so v is always a key of buttonIndexes.
		int index = (Integer) buttonIndexes.get(v);
		weeks[index] = !weeks[index];
		// Clearing the last selected week is undone.
		if (!ReminderUtils.containsTrue(weeks)) weeks[index] = true;
		refreshButtons();
	}
}
