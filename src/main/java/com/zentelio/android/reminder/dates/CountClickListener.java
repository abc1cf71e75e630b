/*
 * Opens a number picker for the reminder's repeat interval, seeded with the model's current value
 * and limited to at least 1, reporting the choice to RepeatEveryListener.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

import com.zentelio.android.views.NumberPickerDialog;

final class CountClickListener implements View.OnClickListener {
   final DateTimeEditor editor;
   
   CountClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   public final void onClick(View v) {
      final NumberPickerDialog d = new NumberPickerDialog(editor.getContext(), new RepeatEveryListener(this),
            (int) editor.dateModel.getRepeatingEvery(), (byte) 0);
      d.setMinimum(1).show();
   }
}
