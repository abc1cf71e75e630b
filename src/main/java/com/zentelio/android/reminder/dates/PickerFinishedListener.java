/*
 * When the weeks-of-year picker subview finishes, has the owning listener's editor refresh its
 * weeks-of-year summary so it shows the new choice.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

final class PickerFinishedListener implements SubviewFinishListener {
   private OpenWeeksOfYearEditorListener owner;

   PickerFinishedListener(OpenWeeksOfYearEditorListener owner) {
      this.owner = owner;
   }

   /**
    * Refreshes the owner's weeks-of-year summary when the picker subview finishes.
    */
   public final void onFinished(Subview sv) {
      owner.owner.updateWeeksOfYear();
   }
}
