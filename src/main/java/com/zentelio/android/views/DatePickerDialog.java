/*
 * Shows a DatePicker inside an AlertDialog and keeps the title set to the picked date in the
 * device's date format. It reports that date when the positive button is pressed. The dialog
 * passes itself to the picker as an OnDateChangedListener, so each change arrives in onDateChanged
 * and rewrites the title through the shared Calendar. Picker values are saved to and restored from
 * the instance-state Bundle under the keys year, month and day.
 */
package com.zentelio.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zentelio.android.resourceids.DimenIds;
import com.zentelio.android.resourceids.DrawableIds;
import com.zentelio.android.resourceids.LayoutIds;
import com.zentelio.android.resourceids.WidgetIds;

import java.text.DateFormat;
import java.util.Calendar;

public final class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, OnDateChangedListener {

    private final DatePicker datePicker;
    private final OnDateSetListener listener;
    private final Calendar calendar;
    private final DateFormat dateFormat;
    private int year;
    private int month;
    private int day;

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        
    	super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dateFormat = android.text.format.DateFormat.getDateFormat(this.getContext());
        this.calendar = Calendar.getInstance();
        // updateTitle needs both dateFormat and calendar, so it runs only after both are assigned.
        this.updateTitle(this.year, this.month, this.day);
        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(DimenIds.spacingLarge), this);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(DimenIds.spacingSmall), new DatePickerCancelListener(this));
        this.setIcon(DrawableIds.dockIconBackground);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.datePickerDialog, null);
        this.setView(view);
        this.datePicker = (DatePicker) view.findViewById(WidgetIds.datePicker);
        // The dialog passes itself as the picker's date-change listener; without this the title
        // would stay at the starting date.
        this.datePicker.init(this.year, this.month, this.day, this);
    }

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day, byte variant) {
        this(context, listener, year, month, day);
    }

    private void updateTitle(int year, int month, int day) {
        this.calendar.set(Calendar.YEAR, year);
        // Months arrive 1-based while Calendar counts from 0, so month 3 sets Calendar.MONTH to 2,
        // which is March.
        this.calendar.set(Calendar.MONTH, month - 1);
        this.calendar.set(Calendar.DAY_OF_MONTH, day);
        this.setTitle(this.dateFormat.format(this.calendar.getTime()));
    }

    @Override
    public final void onDateChanged(int year, int month, int day) {
        this.updateTitle(year, month, day);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Without a listener nothing is read. Focus is cleared before the picker's year, month and
        // day are read.
        if (this.listener != null) {
            this.datePicker.clearFocus();
            this.listener.onDateSet(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDay());
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        int year = bundle.getInt("year");
        int month = bundle.getInt("month");
        int day = bundle.getInt("day");
        // Re-initialising also hands this dialog back to the picker as its listener; the title is
        // then rebuilt from the restored values.
        this.datePicker.init(year, month, day, this);
        this.updateTitle(year, month, day);
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt("year", this.datePicker.getYear());
        bundle.putInt("month", this.datePicker.getMonth());
        bundle.putInt("day", this.datePicker.getDay());
        return bundle;
    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
    }

    @Override
    public final void show() {
        super.show();
    }
}
