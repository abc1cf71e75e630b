/*
 * Hands a click on the invert button to MonthsOfYearEditor's static inversion routine, which flips
 * the selection of the given editor.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class MonthsOfYearInvertClickListener implements View.OnClickListener {
   private MonthsOfYearEditor editor;

   MonthsOfYearInvertClickListener(MonthsOfYearEditor editor) {
      this.editor = editor;
   }

   /**
    * Inverts the month selection.
    */
   public final void onClick(View v) {
      MonthsOfYearEditor.invertSelection(this.editor);
   }
}
