/*
 * Forwards a click on the start date view to the editor's start-date picker.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class StartDateClickListener implements View.OnClickListener {
   private DateTimeEditor editor;

   StartDateClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   public final void onClick(View v) {      
      editor.pickStartDate();
   }
}
