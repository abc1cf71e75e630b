/*
 * Listens for two broadcasts: a date update, which refreshes the warning only for the date being
 * edited, and a prealarm update, which reloads the prealarm list.
 */
package com.zentelio.android.reminder.dates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {
   private DateTimeEditor editor;
   
   UpdateReceiver(DateTimeEditor editor) {
      this.editor = editor;
   }
   
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.zentelio.android.reminder.dates.UPDATE".equals(action)) {
         // A missing _id extra gives -1, so only updates carrying this model's id refresh the
         // warning.
         if (intent.getLongExtra("_id", -1) == this.editor.dateModel.getId()) editor.updateWarning();
      } else {
         if ("com.zentelio.android.reminder.prealarms.ACTION_UPDATE".equals(action)) {
            this.editor.prealarmsList.refresh();
         }
      }
   }
}
