/*
 * Runs one vibration pattern and finishes after the pattern's total length, timed by a Timer. The
 * pattern string is parsed once in the constructor, with a leading zero delay added. onStart
 * vibrates only when the audio settings say the current mode should vibrate, but always schedules
 * VibrationTimeoutTask, so the module finishes on time either way. onStop cancels the vibration
 * and the timer and finishes at once.
 */
package com.zentelio.android.reminder.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.zentelio.android.reminder.WakeLocks;

import java.util.Timer;
import java.util.Vector;

public final class VibrationModule extends Module
{
  private final PowerManager.WakeLock wakeLock;
  private final AudioManager     audioManager;
  private Vibrator vibrator;

  private long totalDuration;
  /**
   * Package-private so VibrationTimeoutTask can cancel and clear it.
   */
  Timer timer;

  private long[] pattern;
  
  public static long[] parsePattern(String patternStr, boolean addZeroOffset)
  {
    // Items are split on single spaces; items that fail to parse, including empty ones from double
    // spaces, are logged and skipped. For example "200 x 300" gives {200, 300}, or {0, 200, 300}
    // with the zero offset.
    String[] patternAsStringArray = patternStr.split(" ");
    Vector<Long> patternLongVec = new Vector<Long>();
    for (int i = 0; i < patternAsStringArray.length; i++)
    {
      try
      {
        patternLongVec.add(Long.parseLong(patternAsStringArray[i]));
      }
      catch (Exception e)
      {
        Log.e("RemindDroid", "Failed to parse long while loading a \"vibration\" module.");
      }
    }
    if (addZeroOffset)
    {
      patternLongVec.add(0, Long.valueOf(0));
    }

    long[] patternLongArray = new long[patternLongVec.size()];
    for (int i = 0; i < patternLongVec.size(); i++)
    {
      patternLongArray[i] = patternLongVec.get(i);
    }
    return patternLongArray;
  }

  public VibrationModule(ModuleManager manager, VibrationParams params)
  {
    super(manager);
    
    this.wakeLock      = ((PowerManager)getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ModuleVibration.run()");
    this.audioManager  = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
    this.vibrator      = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);

    this.pattern = parsePattern(params.pattern, true);
    this.totalDuration=0;
    // The timeout is the sum of all entries, so {0, 200, 300} gives 500 ms.
    for (int i=0; i<pattern.length; i++) this.totalDuration += this.pattern[i];
  }

  @Override
  protected final void onStart()
  {
    WakeLocks.acquire(this.wakeLock);
    
    SharedPreferences prefs = getContext().getSharedPreferences("prefs_general",Context.MODE_PRIVATE);
    
    boolean vibrate = false;
    // The stored stream preference, not the manager's stream override, decides which vibrate
    // setting is checked.
    if (prefs.getInt("Preferences.STREAM", AudioManager.STREAM_RING) == AudioManager.STREAM_NOTIFICATION) 
    {
      vibrate = this.audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION);
    }
    else
    {
      vibrate = this.audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
    }
    
    // A repeat index of -1 plays the pattern once.
    if (vibrate) vibrator.vibrate(pattern,-1);
    
    if (timer == null) timer = new Timer();
    this.timer.schedule(new VibrationTimeoutTask(this), totalDuration);
  }
  
  @Override
  protected final void onStop()
  {
    vibrator.cancel();
    if (timer != null)
    {
      timer.cancel();
      timer = null;
    }
    finish();
  }
  
  @Override
  protected final void onRecycle()
  {
    WakeLocks.release(this.wakeLock);
  }
  
  @Override
  protected final void onFinish()
  {
    WakeLocks.release(this.wakeLock);
  }

}
