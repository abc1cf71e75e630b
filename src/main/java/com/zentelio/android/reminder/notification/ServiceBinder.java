/*
 * Binder holding the NotificationService it was created with.
 */
package com.zentelio.android.reminder.notification;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
  
  private NotificationService service;
  
  public ServiceBinder(NotificationService service)
  {
    super();
    this.service = service;
  }
}
