package com.zentelio.android.reminder.dates;

import android.view.View;

final class DebugWindowClickListener implements View.OnClickListener {
   private DateTimeEditor editor;

   DebugWindowClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   /**
    * Opens the debug window listing the coming occurrences.
    */
   public final void onClick(View v) {
      // Passes the editor given at construction to the static opener.
      DateTimeEditor.openDebugWindow(editor);
   }
}
