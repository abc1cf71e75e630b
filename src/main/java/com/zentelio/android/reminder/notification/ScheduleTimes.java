package com.zentelio.android.reminder.notification;

/**
 * Plain holder for a start time, end time and interval, kept with its service.
 */
final class ScheduleTimes
  {
    private NotificationService service;
    
    public long startTime = 0,
                endTime   = 0,
                interval  = 0;
    
    public ScheduleTimes(NotificationService service, long startTime, long endTime, long interval)
    {
      this.service = service;
      this.startTime = startTime;
      this.endTime   = endTime;
      this.interval  = interval;
    }
  }
