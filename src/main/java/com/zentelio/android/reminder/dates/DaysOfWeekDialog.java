/*
 * Subview for choosing the weekdays of a date. It creates one button per localized day name,
 * alternating between two columns, and maps each button to an index in the date's day-of-week
 * flags. Clicks and the all, none and invert buttons write into the array that getDayOfWeek
 * returns, and buttons are repainted green or grey from that array. Each edit path shown
 * re-selects a day rather than leave none selected. Closing the subview asks the date to
 * recompute.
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
import java.util.Iterator;

public final class DaysOfWeekDialog extends Subview implements View.OnClickListener {
	ReminderDate date;

	public DaysOfWeekDialog(AdvancedActivity activity, SubviewFinishListener listener, ReminderDate date) {
		super(activity, listener, R.layout.datetime_editor_daysofweek);
		this.date = date;
		
		LinearLayout odd = (LinearLayout) getView().findViewById(R.id.linearlayout1);
		LinearLayout even = (LinearLayout) getView().findViewById(R.id.linearlayout2);
		
		String[] dnames = getContext().getResources().getStringArray(R.array.Days);
		
		Button b;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,3, 0, 3);
		
		int i=0;
		for (String dn : dnames)
		{
			b = new Button(getContext());
			b.setText(dn);
			b.setOnClickListener(this);
			b.setTextColor(Color.BLACK);
			buttonDayIndex.put(b, i);
			
			// Even indexes go to the first layout and odd ones to the second: index 0 goes first,
			// 1 second, 2 first.
			if ((i++ % 2  == 0)) { odd.addView(b, lp); }
			else { even.addView(b, lp); }
		}
		
		getView().findViewById(R.id.all).setOnClickListener(new DaysOfWeekSelectAllClickListener(this));
		getView().findViewById(R.id.none).setOnClickListener(new DaysOfWeekSelectNoneClickListener(this));
		getView().findViewById(R.id.invert).setOnClickListener(new DaysOfWeekInvertClickListener(this));
	}

	/**
	 * Maps each day button to its index in the day-of-week array. Field initializers run before
	 * the constructor body, so the map exists when the loop fills it.
	 */
	private HashMap buttonDayIndex = new HashMap();
	private static void setButtonChecked(Button b, boolean checked)
	{
		b.setBackgroundResource(checked ? R.drawable.bg_frame_light_green : R.drawable.bg_frame_ddd);
	}

	final void selectAll()
	{
		boolean[] days = date.getDayOfWeek();
		for (int i=0;i<days.length;i++) days[i] = true;
		refreshButtons();
	}

	// At least one day stays selected
	final void selectNone()
	{
		boolean[] days = date.getDayOfWeek();
		for (int i=0;i<days.length;i++) days[i] = false;
		days[0] = true;
		refreshButtons();
	}

	final void invertSelection()
	{
		boolean[] days = date.getDayOfWeek();
		for (int i=0;i<days.length;i++) days[i] = !days[i];
		// Inverting a fully selected week would clear every day, so the first day is selected
		// again.
		if (!ReminderUtils.containsTrue(days)) days[0] = true;
		refreshButtons();
	}

	final void refreshButtons()
	{
		for (Iterator iterator = buttonDayIndex.keySet().iterator(); iterator.hasNext();) {
			Button b = (Button) iterator.next();
			
			setButtonChecked(b, date.getDayOfWeek()[(Integer)buttonDayIndex.get(b)]);			
		}		
	}
	
	@Override
	public final void onShow() {
		super.onShow();
		for (Iterator iterator = buttonDayIndex.keySet().iterator(); iterator.hasNext();) {
			Button b = (Button) iterator.next();
			
			setButtonChecked(b, date.getDayOfWeek()[(Integer)buttonDayIndex.get(b)]);			
		}
	}
	
	@Override
	public final void dismiss() {
		// Resets the date's iterated time and starts a background refresh before the subview
		// closes.
		date.resetIteratedTime();
		date.refreshAsync();
		super.dismiss();
	}

	@Override public final void onClick(View v)
	{
		Button b;
		try
		{
			// Any view that is not a Button fails the cast and is ignored.
			b = (Button)v;
		}
		catch (ClassCastException ex)
		{
			return;
		}
		
		boolean[] days = date.getDayOfWeek();
		boolean newEnabled= !days[(Integer)buttonDayIndex.get(b)];
		days[(Integer)buttonDayIndex.get(b)] = newEnabled;
		// A day turned on, or turned off while another day stays on, is repainted. Turning off the
		// last selected day restores it and leaves its button as it was.
		if (newEnabled || ReminderUtils.containsTrue(days)) {
			setButtonChecked(b, newEnabled);
		}
		else days[(Integer)buttonDayIndex.get(b)] = true;
	}
}
