package com.zentelio.android.reminder.dates;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

final class ShowDescriptionToggleListener implements View.OnClickListener {
   private PatternEditor editor;
   private final TextView descriptionView;
   private final SharedPreferences preferences;

   ShowDescriptionToggleListener(PatternEditor editor, SharedPreferences preferences, TextView descriptionView) {
      this.editor = editor;
      this.preferences = preferences;
      this.descriptionView = descriptionView;
   }

   /**
    * Flips the stored flag, which defaults to false as in PatternEditor, and sets single-line to
    * the new value: true shows the description on one line.
    */
   public final void onClick(View v) {
      boolean pattern = preferences.getBoolean("com.zentelio.android.reminder.dates.DateEditorPattern.SHOW_DESCRIPTION", false);
      preferences.edit().putBoolean("com.zentelio.android.reminder.dates.DateEditorPattern.SHOW_DESCRIPTION", !pattern).commit();
      descriptionView.setSingleLine(!pattern);
   }
}
