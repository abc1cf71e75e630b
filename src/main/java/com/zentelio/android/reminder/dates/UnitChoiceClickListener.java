/*
 * Shows a cancelable single-choice dialog of plural unit names with the model's current repeat
 * unit preselected, and passes the choice to RepeatUnitClickListener.
 */
package com.zentelio.android.reminder.dates;

import android.app.AlertDialog;
import android.view.View;

final class UnitChoiceClickListener implements View.OnClickListener {
   final DateTimeEditor editor;

   UnitChoiceClickListener(DateTimeEditor editor) {
      this.editor = editor;
   }

   public final void onClick(View v) {
      final CharSequence[] unitNames = editor.getContext().getResources().getStringArray(com.zentelio.android.reminder.R.array.units_plural);
      
      final AlertDialog.Builder builder = new AlertDialog.Builder(editor.getActivity());
      builder.setCancelable(true);
      // The stored unit is used as an index into the units_plural array, so the array order must
      // match the unit numbering.
      builder.setSingleChoiceItems(unitNames, (int) editor.dateModel.getRepeatingUnit(), new RepeatUnitClickListener(this));
      
      final AlertDialog alert = builder.create();
      alert.show();
   }
}
