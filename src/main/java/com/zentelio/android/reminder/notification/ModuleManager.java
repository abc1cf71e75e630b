/*
 * Owns the module tree of one notification, built from a preset's config string, and moves it
 * through the states IDLE, RUNNING, CANCELLED, FINISHED and CLEANED. The constructor places a root
 * sequential group at the bottom of the modules stack, then ModuleTreeBuilder parses the config
 * and pushes and pops nested groups on that same stack. start runs the root group and cancel stops
 * it, and the root group's finish comes back through onModuleFinished to the listener. cleanup
 * recycles the tree and leaves the manager in CLEANED, where start returns false.
 */
package com.zentelio.android.reminder.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.PowerManager;

import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.reminder.presets.modules.ProcessMode;

import java.util.Vector;

public final class ModuleManager implements ModuleCallback
{
  private Context context = null;

  private ModuleGroup sequence = null;
	/**
	 * Stack of open groups used while parsing; index 0 is the root group, and the builder reads
	 * and changes it directly.
	 */
	Vector<Module> modules = new Vector<>();
	
	String name;
  long prealarmOffset;
  private int streamOverride = -1;
  private ModuleListener listener;
  private boolean stopOnScreenOn;

  private NotificationState state = NotificationState.IDLE;
  private BroadcastReceiver screenReceiver;

	public ModuleManager(Context context)
  {
    this(context,"","",0L);
  }

	public ModuleManager(Context context, Preset preset, String name, long prealarmOffset)
	{
	  this(context, preset.getConfig(), name, prealarmOffset);
	  // Screen-on stopping applies only when the preset's option is 0.
	  stopOnScreenOn= preset.getStopOnScreenOption() == 0;
	}
	
	private ModuleManager(Context context, String config, String name, long prealarmOffset)
  {
	  this.context=context;
	  
    this.name  = name;
    this.prealarmOffset = prealarmOffset;
    
    // The root group runs its children in order, once.
    this.sequence = new ModuleGroup(this, this.name, 1, TriggerMode.TIMES, ProcessMode.SEQUENTIAL);
    this.sequence.setListener(this);
    this.modules.add(this.sequence);
    
    ModuleTreeBuilder builder = new ModuleTreeBuilder(this);
    builder.parseConfig(config);
  }
	
	public final Context getContext()
	{
	  return context;
	}
	
	public final void setStream(int stream)
	{
	  this.streamOverride=stream;
	}
	
	public final void setListener(ModuleListener listener)
	{
	  this.listener=listener;
	}
	
	@Override
  public final void onModuleFinished(Module module)
  {
	  // The screen receiver is also unregistered here, so it cannot cancel a later run.
	  state = NotificationState.FINISHED; 
    
	  if (this.screenReceiver != null)
	  {
	    context.unregisterReceiver(this.screenReceiver);
      this.screenReceiver = null;
	  }
	  
	  if (this.listener != null)
	  {
	    this.listener.onModulesFinished(this);
	  }
  }
	
	public final void addModule(Object params)
	{
	  // Always targets index 0, the root group pushed by the constructor.
	  ModuleGroup parent = (ModuleGroup)this.modules.get(0);
    if (parent!=null) parent.addModule(params);
	}
	
	public final void startAsync()
	{
      (new StartTask(this)).execute();
	}
	
	/**
	 * Returns true when the tree starts or is already running and false once cancelled or cleaned
	 * up; FINISHED allows a restart.
	 */
	public final boolean start()
	{
	  boolean result = false;

	  switch(state)
	  {
	  	case IDLE:
	  	case FINISHED:
  	    state = NotificationState.RUNNING;
	  	
        PowerManager pw = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // A screen-on receiver is registered only when the screen is off at start.
        if (!pw.isScreenOn())
        {
          if (this.stopOnScreenOn)
          {
            this.screenReceiver = new ScreenOnReceiver(this);
          }
          
          this.context.registerReceiver(this.screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        }
        
        this.sequence.start();
        result = true;
        break;
        
      case RUNNING:
        result=true;
        break;
	  	
	  	case CANCELLED:
	  	case CLEANED:
	  	  result=false;
	  	  break;
	  }
	  
	  return result;
	}
	
	public final void cancel()
	{
	  switch (state)
	  {
	    case RUNNING:
    	  state = NotificationState.CANCELLED;
	      this.sequence.stop();
	      break;
	      
      case IDLE:
      case CANCELLED:
      case CLEANED:
      case FINISHED:
        break;
	  }
	}
	
	public final void cleanup()
	{
	  if (this.sequence != null)
	  {
  	  this.sequence.recycle();
  	  this.sequence = null;
	  }

	  // A cleaned manager refuses start and ignores cancel.
	  state = NotificationState.CLEANED;
	}
	
	public final int getStreamType()
  {
    // A stream set through setStream takes precedence; a negative value, -1 by default, falls back
    // to the stored preference, and to the ring stream when none is stored.
    return streamOverride<0?this.context.getSharedPreferences("prefs_general",Context.MODE_PRIVATE).getInt("Preferences.STREAM", AudioManager.STREAM_RING):streamOverride;
  }
}
