/*
 * Speaks a reminder text with Android's TextToSpeech engine on the manager's stream and finishes
 * when the utterance completes. The engine starts loading in the constructor, so onStart may
 * arrive before onInit. state and pending, guarded by lock, make whichever of the two comes second
 * do the speaking or, after a failed load, the finishing. onRecycle shuts the engine down, and
 * onStop ends speech only when sync is false.
 */
package com.zentelio.android.reminder.notification;

import android.content.Context;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.WakeLocks;

import java.util.HashMap;

public final class VoiceModule extends Module implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener
{
  private final PowerManager.WakeLock wakeLock;
  
  private TextToSpeech tts;
  /**
   * Set only by onInit; onStart reads it to speak now, finish, or wait.
   */
  private TtsStatus state = TtsStatus.LOADING;
  /**
   * True when onStart came while the engine was still loading; onInit clears it as it acts on it.
   */
  private boolean pending = false;
  /**
   * When true, onStop leaves speech running and the module finishes on utterance completion.
   */
  private boolean sync;

  /**
   * Zero-length array used only as a monitor.
   */
  private final Object[] lock = new Object[0];

  private String text;

  public VoiceModule(ModuleManager manager, SpeechParams params, String subject)
  {
    super(manager);
    
    this.sync = params.sync;
    tts = new TextToSpeech(getContext(), this);
    
    if (params.duration > 0)
    {
      // Timed text fills %s with the subject and %t with the formatted duration; with a duration
      // of 0 the plain text is used and only %s is replaced.
      text = params.timedText.replace("%s", subject).replace("%t", ReminderUtils.formatDuration(getContext(),params.duration, true, true));
    } 
    else text = params.text.replace("%s", subject);
    
    this.wakeLock = ((PowerManager)getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ModuleVoice.run()");
  }
  
  private void speak()
  {
    Log.d("RemindDroid", "ModuleVoice speak");
    
    int soundType = this.getManager().getStreamType();
    
    HashMap<String, String> params = new HashMap<String, String>();
    params.put(TextToSpeech.Engine.KEY_PARAM_STREAM,String.valueOf(soundType));
    // The completion callback needs an utterance id to fire.
    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "compleeeeeeted :)");
    
    tts.setOnUtteranceCompletedListener(this);
    // QUEUE_ADD places this text after any speech already queued on the engine.
    tts.speak(text, TextToSpeech.QUEUE_ADD, params);
  }

  @Override
  protected final void onStart()
  {
    Log.d("RemindDroid", "ModuleVoice run");
    WakeLocks.acquire(this.wakeLock);
    Log.d("RemindDroid", "ModuleVoice WL AQUIRED");
    synchronized(lock)
    {
      switch(state)
      {
        case SUCCESS:
          speak();
          break;
          
        case ERROR:
          Log.d("RemindDroid", "ModuleVoice TTS failed to load");
          finish();
          break;
          
        case LOADING:
          Log.d("RemindDroid", "ModuleVoice TTS still loading");
          pending = true;
          break;
      }
    }
  }

  @Override
  protected final void onStop()
  {
    Log.d("RemindDroid", "ModuleVoice terminate");
    if (!sync)
    {
      // A start still waiting for the engine is dropped, so onInit does not speak for it.
      synchronized(lock)
      {
        pending = false;
      }
      // The listener is cleared first, leaving the finish below as the only one for this stop.
      if (tts != null && tts.isSpeaking()) 
      {
        tts.setOnUtteranceCompletedListener(null);
        tts.stop();
      }
      finish();
    }
  }
    
  @Override
  protected final void onRecycle()
  {
    Log.d("RemindDroid", "ModuleVoice cleanup");
    
    // The engine goes now, so a start still waiting for it is dropped.
    synchronized(lock)
    {
      pending = false;
    }
    // tts is null afterwards, so no engine-using method may run after recycle.
    tts.shutdown();
    tts = null;
    
    WakeLocks.release(this.wakeLock);
  }
  
  @Override
  protected final void onFinish()
  {
    WakeLocks.release(this.wakeLock);
    Log.d("RemindDroid", "ModuleVoice WL RELEASED");
  }
  
  @Override
  public final void onInit(int status) 
  {
    Log.d("RemindDroid", "ModuleVoice onInit");
    synchronized(lock)
    {
      switch (status)
      {
          case TextToSpeech.SUCCESS:
            state = TtsStatus.SUCCESS;
            if (pending)
            {
              pending = false;
              speak();
            }
            break;
          
          // A pending start ends here, as a start after the failure does.
          case TextToSpeech.ERROR:
            state = TtsStatus.ERROR;
            Log.e("RemindDroid", "Error: Failed to initialise TTS service");
            if (pending)
            {
              pending = false;
              finish();
            }
            break;
      }
    }
  }
  
  @Override
  public final void onUtteranceCompleted(String utteranceId) 
  {
    Log.d("RemindDroid", "ModuleVoice onUtteranceCompleted");
    // Finishes for any utterance id.
    finish();
  }
}
