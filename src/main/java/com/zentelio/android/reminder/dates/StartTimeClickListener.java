/*
 * Forwards a click on the start time view to the editor's start-time picker.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class StartTimeClickListener implements View.OnClickListener {
   private DateTimeEditor editor;

   StartTimeClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   public final void onClick(View v) {
      editor.pickStartTime();
   }
}
