package com.zentelio.android.reminder.dates;

import android.view.View;

final class FirstActionClickListener implements View.OnClickListener {
   private DateTimeEditor editor;

   FirstActionClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   /**
    * Opens the start time picker.
    */
   public final void onClick(View v) {
      editor.pickStartTime();
   }
}
