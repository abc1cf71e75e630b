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
    * Flips the stored show-description flag, which defaults to true, and sets single-line to the
    * old value so a shown description displays in full.
    */
   public final void onClick(View v) {
      boolean pattern = preferences.getBoolean("com.zentelio.android.reminder.dates.DateEditorPattern.SHOW_DESCRIPTION", true);
      preferences.edit().putBoolean("com.zentelio.android.reminder.dates.DateEditorPattern.SHOW_DESCRIPTION", !pattern).commit();
      descriptionView.setSingleLine(!pattern);
   }
}
