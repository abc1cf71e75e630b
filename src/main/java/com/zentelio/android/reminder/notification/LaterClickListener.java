/*
 * Handles a choice in the notification dialog's list by opening a picker preset from the dialog's
 * reminder date, whose result goes to a DateSetListener built with this listener. Which picker
 * opens depends on the item's position, and a position other than 0, 1 or 2 opens none.
 */
package com.zentelio.android.reminder.notification;

import android.content.DialogInterface;

import com.zentelio.android.reminder.dates.DateTimePickers;

final class LaterClickListener implements DialogInterface.OnClickListener
{
  
  /**
   * Dialog that hosts the picker and supplies its starting date.
   */
  final NotificationDialog dialog;

  LaterClickListener(NotificationDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    // One listener is made per click, even when no picker opens.
    DateSetListener listener = new DateSetListener(this); 
    
    switch (which) 
    {
        case 0:
          // time
          DateTimePickers.showTimePickerWithCallback(this.dialog,NotificationDialog.createReminderDate(this.dialog), listener);
          break;
          
          
        case 1:
          // date
          DateTimePickers.showDatePickerWithCallback(this.dialog,NotificationDialog.createReminderDate(this.dialog), listener);
          break;
          
          
        case 2:
          // countdown
          DateTimePickers.showCountdownPickerWithCallback(this.dialog,NotificationDialog.createReminderDate(this.dialog), listener);
          break;
          
          
    }
    
  }
}
