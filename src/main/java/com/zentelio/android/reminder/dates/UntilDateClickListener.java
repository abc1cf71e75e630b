/*
 * Forwards a click on the until date view to the editor's until-date picker.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class UntilDateClickListener implements View.OnClickListener {
   private DateTimeEditor editor;

   UntilDateClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   public final void onClick(View v) {
      editor.pickUntilDate();
   }
}
