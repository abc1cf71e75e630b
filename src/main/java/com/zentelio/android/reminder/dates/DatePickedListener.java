/*
 * Handles the first step of a two-step date-then-time pick. It stores the chosen day in the shared
 * Calendar, then opens a time picker. The result of that picker goes to a TimeSetListener built
 * with this object, the same Calendar, the reminder and the editor listener. The dismiss and
 * cancel listeners given here are attached to that time dialog, so closing it reports through
 * them.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import java.util.Calendar;

import com.zentelio.android.views.OnDateSetListener;
import com.zentelio.android.views.TimePickerDialog;

final class DatePickedListener implements OnDateSetListener {

    private final Calendar calendar;
    private final Context context;
    private final DialogInterface.OnDismissListener dismissListener;
    private final DialogInterface.OnCancelListener cancelListener;
    private final ReminderDate reminder;
    private final DateEditorListener listener;

    DatePickedListener(final Calendar calendar, final Context context, final DialogInterface.OnDismissListener dismissListener,
                       final DialogInterface.OnCancelListener cancelListener, final ReminderDate reminder, final DateEditorListener listener) {
        this.calendar = calendar;
        this.context = context;
        this.dismissListener = dismissListener;
        this.cancelListener = cancelListener;
        this.reminder = reminder;
        this.listener = listener;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        // The picker delivers months counted from 1 while Calendar counts from 0, so a monthOfYear
        // of 3 becomes Calendar.MONTH 2, which is March.
        calendar.set(Calendar.MONTH, monthOfYear-1);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The dialog opens at the calendar's current time of day, with seconds hidden and the
        // clock style following the device's 24-hour setting.
        TimePickerDialog dialog = new TimePickerDialog(context, new TimeSetListener(this, calendar, context, reminder, listener),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                DateFormat.is24HourFormat(context)).setSecondsVisible(false);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
