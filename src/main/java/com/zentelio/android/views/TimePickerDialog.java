/*
 * Wraps a TimePicker in an AlertDialog whose title shows the current time. The dialog registers as
 * the picker's OnTimeChangedListener, so each time change rebuilds the title from the columns that
 * are shown. The positive button and the Enter key, through DialogKeyListener, both end in submit,
 * which reports hours, minutes and seconds to the OnTimeSetListener. showHours, showMinutes,
 * setSecondsVisible and setMaxHour return the dialog so calls can be chained.
 */
package com.zentelio.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zentelio.android.resourceids.DimenIds;
import com.zentelio.android.resourceids.DrawableIds;
import com.zentelio.android.resourceids.LayoutIds;
import com.zentelio.android.resourceids.WidgetIds;
import com.zentelio.android.text.FormatUtils;

public final class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, OnTimeChangedListener {

    private final View contentView;
    private final OnTimeSetListener listener;
    final TimePicker timePicker;
    private final TextView titleView;
    
    private boolean[] flags = new boolean[3]; // h, m, s
    
    private String titleFormat;
    private final int initialHours;
    private static final int HOUR_INDEX = 0;
    private static final int MINUTE_INDEX = 1;
    private static final int SECOND_INDEX = 2;
    
    public TimePickerDialog(Context context, OnTimeSetListener listener, int hours, int minutes, int seconds) {
        // Takes the 24-hour choice from the device's time format setting.
        this(context, listener, hours, minutes, seconds, DateFormat.is24HourFormat(context));
    }

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hours, int minutes, int seconds, boolean is24HourView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
        this.initialHours = hours;
        // Must be set before the picker setters below, which call back into updateTitle; a format
        // of "%" alone makes the title just the time text.
        this.titleFormat = "%";
        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(DimenIds.spacingLarge), this);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(DimenIds.spacingSmall), new CancelClickListener(this));
        this.setIcon(DrawableIds.dockIconBackground);
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.timePickerDialog , null);
        this.setView(this.contentView);
        this.timePicker = (TimePicker) this.contentView.findViewById(WidgetIds.timePicker);
        this.titleView = (TextView) this.contentView.findViewById(WidgetIds.titleText);
        // Initial focus goes to the title view rather than to one of the pickers.
        this.titleView.requestFocus();
        // Registered before the setters so each of them retitles the dialog.
        this.timePicker.setOnTimeChangedListener(this);
        this.timePicker.setHour(hours);
        this.timePicker.setMinute(minutes);
        this.timePicker.setSecond(seconds);
        // Switching mode last matters: setHour clamps against the hour picker's range, which is
        // still 0 to 23 here. So 15 survives and is then shown as 3 with the PM label.
        this.timePicker.set24HourView(is24HourView);
        this.updateTitle(hours, minutes, seconds);
        this.setOnKeyListener(new DialogKeyListener(this));
    }

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hours, int minutes, int seconds, boolean is24HourView, byte variant) {
        this(context, listener, hours, minutes, seconds, is24HourView);
    }

	private void updateTitle(int hours, int minutes, int seconds) { 
        boolean showMinutes = timePicker.areMinutesEnabled();
        boolean showHours = timePicker.areHoursEnabled();
        boolean showSeconds = timePicker.areSecondsVisible();
        String title = new String();
        // With hours and seconds shown but minutes hidden, the title still shows all three values
        // as hours:minutes:seconds.
        if(showHours && !showMinutes && showSeconds) {
        	title = FormatUtils.padTwoDigits(hours) + ":" + FormatUtils.padTwoDigits(minutes) + ":" + FormatUtils.padTwoDigits(seconds);
        } else {
        	// Otherwise the shown parts are joined by colons: minutes and seconds alone give
        	// minutes:seconds, hours alone give hours only, and no shown columns give an empty
        	// title.
        	if( showHours ) {
	        	title += FormatUtils.padTwoDigits(hours);
	        }
	        if ( showHours && (showMinutes || showSeconds) ) {
	        	title += ":";
	        }
	        if( showMinutes ) {
	        	title += FormatUtils.padTwoDigits(minutes);
	        }
	        if ( (showHours || showMinutes) && showSeconds) {
	        	title += ":";
	        }
	        if( showSeconds ) {
	        	title += FormatUtils.padTwoDigits(seconds);
	        }
        }
        this.setTitle(titleFormat.replace("%", title));
    }

    /**
     * Forces 24-hour mode first so the AM/PM button is hidden, widens the hour range to 0 to
     * maxHour, then applies the starting hour again. For example, a dialog built with 30 was
     * clamped to 23, and setMaxHour(48) restores 30.
     */
    public final TimePickerDialog setMaxHour(int maxHour) {
        this.timePicker.set24HourView(true);
        this.timePicker.setMaxHour(maxHour);
        this.timePicker.setHour(initialHours);
        return this;
    }
    
    /**
     * Package-visible for DialogKeyListener. Without a listener nothing happens, so Enter leaves
     * the dialog open; focus is cleared before the picker's values are read.
     */
    final void submit() {
        if (this.listener != null) {
            this.timePicker.clearFocus();
            this.listener.onTimeSet(this.timePicker.getHour(), this.timePicker.getMinute(), this.timePicker.getSecond());
            this.dismiss();
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.submit();
    }

    @Override
    public final void onTimeChanged(int hour, int minute, int second) {
        this.updateTitle(hour, minute, second);
    }
    
    public final TimePickerDialog showMinutes() {
    	this.timePicker.showMinutes();
    	this.updateTitle(this.timePicker.getHour(), this.timePicker.getMinute(), this.timePicker.getSecond());
    	flags[MINUTE_INDEX] = true;
    	return this;
    }
    
    public final TimePickerDialog showHours() {
    	this.timePicker.showHours();
    	this.updateTitle(this.timePicker.getHour(), this.timePicker.getMinute(), this.timePicker.getSecond());
    	flags[HOUR_INDEX] = true;
    	return this;
    }
    
    /**
     * This toggles the seconds column; the AM/PM button follows the 24-hour setting.
     */
    public final TimePickerDialog setSecondsVisible(boolean visible) {
    	this.timePicker.setSecondsVisible(visible);
    	this.updateTitle(this.timePicker.getHour(), this.timePicker.getMinute(), this.timePicker.getSecond());
    	flags[SECOND_INDEX] = visible;
    	return this;
    }
    
    @Override
    public final void show() {
        super.show();
    }

}
