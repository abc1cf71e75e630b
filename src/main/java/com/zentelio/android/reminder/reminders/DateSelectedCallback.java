/*
 * Callback interface through which a chosen reminder date is delivered to its receiver.
 */
package com.zentelio.android.reminder.reminders;

import com.zentelio.android.reminder.dates.ReminderDate;

public interface DateSelectedCallback
{ public void onDateSelected (ReminderDate date);
};
