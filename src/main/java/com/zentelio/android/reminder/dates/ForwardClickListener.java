package com.zentelio.android.reminder.dates;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
   private MonthsOfYearEditor editor;

   ForwardClickListener(MonthsOfYearEditor editor) {
      this.editor = editor;
   }

   /**
    * Delegates every forward click to the editor's year update.
    */
   public final void onClick(View v) {
      this.editor.updateYear();
   }
}
