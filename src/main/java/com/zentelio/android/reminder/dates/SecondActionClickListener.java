package com.zentelio.android.reminder.dates;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {
   private DateTimeEditor editor;

   SecondActionClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   /**
    * Opens the start date picker.
    */
   public final void onClick(View v) {      
      editor.pickStartDate();
   }
}
