/*
 * Writes a number chosen in a picker into one slot of the editor's pattern values, then redraws
 * the rows.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnNumberSetListener;

final class PatternValueListener implements OnNumberSetListener {
   private PatternEditor editor;
   private final int position;

   PatternValueListener(PatternEditor editor, int position) {
      this.editor = editor;
      this.position = position;
   }

   public final void onNumberSet(int value) {
      // Remove then add at the same index keeps length and order: [3, 5, 7] at position 1 with 9
      // becomes [3, 9, 7].
      editor.values.remove(position);
      editor.values.add(position, Integer.valueOf(value));
      editor.refreshRows();
   }
}
