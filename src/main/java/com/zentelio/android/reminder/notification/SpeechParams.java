/*
 * Carries what a voice module speaks: a plain text, a timed text used when duration is positive,
 * that duration, and a sync flag that keeps speech running through onStop.
 */
package com.zentelio.android.reminder.notification;

public final class SpeechParams
{
  public final String  text   , 
                       timedText;
  public final long    duration;
  public final boolean sync;

  public SpeechParams(String text, String timedText, long duration, boolean sync)
  {
    this.text        = text;
    this.timedText   = timedText;
    this.duration    = duration;
    this.sync        = sync;
  }
}
