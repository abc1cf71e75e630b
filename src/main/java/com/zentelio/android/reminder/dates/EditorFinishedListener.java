/*
 * When a periods subview finishes, refreshes the periods summary of the editor that owns the
 * OpenPeriodsEditorListener which opened it.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

final class EditorFinishedListener implements SubviewFinishListener {
   private OpenPeriodsEditorListener owner;
   
   EditorFinishedListener(OpenPeriodsEditorListener owner) {
      this.owner = owner;
   }

   /**
    * Refreshes the owning editor's periods summary when the subview finishes.
    */
   public final void onFinished(Subview sv) {
      owner.owner.updatePeriods();
   }
}
