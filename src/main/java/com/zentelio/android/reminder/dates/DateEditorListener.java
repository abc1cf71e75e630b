/*
 * Callbacks for a date editor; CountdownTimeSetListener calls onDateSet after storing a new time.
 */
package com.zentelio.android.reminder.dates;

public interface DateEditorListener {
    void onDateSet();

    void onDismiss();

    void onCancel();
}
