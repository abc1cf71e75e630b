/*
 * Finish listener that also receives the id and subject of the reminder picked in the picker.
 */
package com.zentelio.android.reminder.reminders;

import com.zentelio.android.views.advanced.SubviewFinishListener;

public interface ReminderSelectedListener extends SubviewFinishListener
{ public void selectedReminder (long id, String subject);
}
