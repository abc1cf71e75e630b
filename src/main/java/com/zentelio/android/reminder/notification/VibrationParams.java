/*
 * Carries a vibration pattern string of space-separated values.
 */
package com.zentelio.android.reminder.notification;

public final class VibrationParams
{
  public final String pattern;
    
  public VibrationParams(String pattern)
  {
    this.pattern = pattern;
  }
}
