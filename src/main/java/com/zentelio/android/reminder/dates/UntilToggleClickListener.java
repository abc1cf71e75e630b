/*
 * Switches the repeat end on or off, remembering the last end so turning it back on restores it.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

import java.util.Calendar;

final class UntilToggleClickListener implements View.OnClickListener {
   private DateTimeEditor editor;
   
   UntilToggleClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   public final void onClick(View v) {
      if (editor.dateModel.hasRepeatingEnd()) {
         // The end is kept in the editor before being cleared to 0, so a later toggle can put it
         // back.
         editor.lastRepeatingEnd = editor.dateModel.getRepeatingEnd();
         editor.dateModel.setRepeatingEnd(0);
         editor.dateModel.refreshAsync();
      } else {
         // With no remembered end, the default is the next full hour one day ahead: 14:37:12 today
         // becomes 15:00:00 tomorrow.
         if (editor.lastRepeatingEnd > 0) editor.untilCalendar.setTimeInMillis(editor.lastRepeatingEnd);
         else {
            editor.untilCalendar.setTimeInMillis(System.currentTimeMillis());
            editor.untilCalendar.set(Calendar.MILLISECOND, 0);
            editor.untilCalendar.set(Calendar.SECOND, 0);
            editor.untilCalendar.set(Calendar.MINUTE, 0);
            editor.untilCalendar.add(Calendar.HOUR_OF_DAY, 1);
            editor.untilCalendar.add(Calendar.DAY_OF_YEAR, 1);
         }
         editor.dateModel.setRepeatingEnd(editor.untilCalendar.getTimeInMillis());
         editor.dateModel.refreshAsync();
      }
      editor.updateUntilViews();
   }
}
