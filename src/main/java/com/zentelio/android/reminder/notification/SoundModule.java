/*
 * Plays one sound source through a MediaPlayer on the manager's stream, either a set number of
 * times or looped until a timeout. onStart prepares the player and starts the first play,
 * onCompletion replays it until the count is reached, and SoundTimeoutTask ends a timed loop. A
 * failed start, the last repeat, the timeout and onStop all go through releasePlayer, which frees
 * the player and calls finish. A failed prepare calls finish directly, and finish releases the
 * wake lock taken in onStart.
 */
package com.zentelio.android.reminder.notification;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.util.Log;

import com.zentelio.android.reminder.WakeLocks;

import java.util.Timer;

public final class SoundModule extends Module implements MediaPlayer.OnCompletionListener
{
  private final PowerManager.WakeLock wakeLock;
  
  /**
   * Package-private so SoundTimeoutTask can stop it; null after a release.
   */
  MediaPlayer player = null;
  private int  playCount;
  private String source;
  private long   repeatCount; // dual use: holds the # of times or milliseconds for loops/timeout
  
  /**
   * TIMES counts plays in repeatCount, MILLISECONDS loops until repeatCount ms have passed, and
   * with any other mode onCompletion does nothing.
   */
  private TriggerMode mode;
  
  private Timer timeoutTimer;
  
  public SoundModule(ModuleManager manager, SoundParams params)
  {
    super(manager);
    this.source  = params.source;
    this.repeatCount = params.repeatCount; 
    this.mode = params.repeatUnit;
    
    this.wakeLock = ((PowerManager)getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ModuleVibration.run()");
  }

  private void startPlayback()
  {
    // Counts every start, so the first play makes playCount 1.
    playCount++;
    
    try
    {
      if (playCount > 1) Log.d("RemindDroid", "Module "+getId()+"[Sound]: Start MP, play count: "+playCount);
      
      player.start();
      
      // A player that is not playing is treated as a failure, and both that case and an exception
      // take the skip path.
      if (!player.isPlaying()) throw new Exception("Media player not playing after MediaPlayer.start() was called");
    }
    catch(Exception ex)
    {
      Log.e("RemindDroid", "Module "+getId()+"[Sound]: Failed to start media player; will skip Sound module");
      
      releasePlayer();
    }
  }
  
  final void releasePlayer() 
  {
    if (player != null) 
    {
      try
      {
        player.release();
      }
      catch (Exception ex)
      {
        Log.e("RemindDroid", "Module "+getId()+"[Sound]: Failed to release media player");
      }
      player = null;
    }
    
    finish();
  }

  @Override
  protected final void onStart()
  {
    WakeLocks.acquire(this.wakeLock);
    
    playCount = 0;
    if (player == null) player = new MediaPlayer();
    
    try
    {
      // This marker selects the system's default notification ringtone instead of a path.
      if ("default_source_file".equals(source)) 
      {
        player.setDataSource(getContext(), RingtoneManager.getActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_NOTIFICATION));
      }
      else player.setDataSource(source);
      
      int soundType = this.getManager().getStreamType();
      player.setAudioStreamType(soundType);
      
      // In timed mode the player loops by itself, so completion does not fire and the timer ends
      // playback.
      player.setLooping(this.mode == TriggerMode.MILLISECONDS);
      player.setOnCompletionListener(this);
      
      player.prepare();
    }
    catch (Exception ex)
    {
      Log.e("RemindDroid", "Module "+getId()+"[Sound]: Failed to prepare media player; will skip Sound module\nMedia source: "+this.source);
      // finish is called directly because no play started; the player object stays for the next
      // onStart.
      finish();
      
      return;
    }
    
    startPlayback();
    
    // A player that failed to start is already released, and there is nothing to time out.
    if (this.mode == TriggerMode.MILLISECONDS && player != null)
    {
      if (this.timeoutTimer == null) this.timeoutTimer = new Timer();
      this.timeoutTimer.schedule(new SoundTimeoutTask(this), repeatCount /* (in milliseconds) */);
    }
  }
  
  @Override
  protected final void onStop()
  {
    if (this.timeoutTimer != null)
    {
      Log.v("RemindDroid", "Module "+getId()+"[Sound]: Cancelling timeout timer");
      this.timeoutTimer.cancel();
      this.timeoutTimer = null;
    }
    
    if (player != null) try
    {
      // Throwing here only skips the stop; the player is still released below.
      if (!player.isPlaying()) throw new Exception("Player not playing. So there is no way to stop it...");
      
      // The completion listener is cleared first, so stopping cannot start another repeat.
      player.setOnCompletionListener(null);
      player.stop();
    }
    catch(Exception ex)
    {
      Log.e("RemindDroid", "Module "+getId()+"[Sound]: Failed to terminate/stop media player");
    }

    releasePlayer();
    // finish() is called by releasePlayer()
  }
  
  @Override
  protected final void onRecycle()
  {
    // Releases the player without calling finish, unlike releasePlayer.
    if (player != null) 
    {
      try
      {
        player.release();
      }
      catch (Exception ex)
      {
        Log.e("RemindDroid", "Module "+getId()+"[Sound]: Failed to release media player");
      }
      player = null;
    }
    
    WakeLocks.release(this.wakeLock);
  }
  
  @Override
  protected final void onFinish()
  {
    WakeLocks.release(this.wakeLock);
    
  }
  
  @Override
  public final void onCompletion(MediaPlayer mp) 
  {
    // Ignores callbacks from any player other than the current one.
    if (mp == player) 
    {
      switch (mode) {
      case MILLISECONDS:
        break;
        
      case TIMES:
        // A negative count repeats without end; with repeatCount 3, completions at playCount 1 and
        // 2 restart, and the third completion releases.
        if (repeatCount < 0 || playCount < repeatCount) break;
        
        releasePlayer();
        return;
        
      default: 
        return;
      }
      
      startPlayback();
    }
  }

}
