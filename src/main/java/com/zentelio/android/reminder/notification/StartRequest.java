package com.zentelio.android.reminder.notification;

/**
 * Plain holder for a queued start: the date id, the time it fired and the prealarm id, kept with
 * its service.
 */
final class StartRequest
  {
    private NotificationService service;
    
    /**
     * Public and non-final, so these can be changed after the request is built.
     */
    public long dateId     = 0,
                time       = 0,
                prealarmId = 0;
    
    public StartRequest(NotificationService service, long dateId, long time, long prealarmId)
    {
      this.service = service;
      this.dateId     = dateId;
      this.time       = time;
      this.prealarmId = prealarmId;
    }
  }
