/*
 * Base for one step of a notification, tracking a running flag and a one-way recycled flag and
 * forwarding start, stop, recycle and finish to subclass hooks. start and stop check both flags,
 * and when a call does not fit the state they log a warning and do nothing. finish does no check
 * and tells the registered callback before the subclass hook runs. Once recycled, a module can
 * neither start nor stop again.
 */
package com.zentelio.android.reminder.notification;

import android.content.Context;
import android.util.Log;

public abstract class Module
{
  /**
   * Shared counter that hands out ids in creation order, starting at 0.
   */
  private static long nextId = 0;
  
  private final ModuleManager manager;

  private boolean recycled = false;
  private boolean running  = false;
  private final long id;
  
  private ModuleCallback listener = null;
  private NotificationCallback owner = null;
  
  public Module(ModuleManager manager)
  {
    this.manager = manager;
    this.id = nextId++;
  }
  
  protected abstract void onStart();
  protected abstract void onStop();
  protected abstract void onRecycle();
  protected abstract void onFinish();
  
  public final void setListener(ModuleCallback listener)
  {
    this.listener = listener;
  }
  
  public final long getId()
  {
    return id;
  }
  
  public final ModuleManager getManager()
  {
    return this.manager;
  }
  
  public final Context getContext()
  {
    return this.manager.getContext();
  }
  
  public final void clearOwner()
  {
    this.owner = null;
  }
  
  public final boolean isRunning()
  {
    return running;
  }
  
  public final void start()
  {
    if (recycled)
    {
      Log.w("RemindDroid", "Can not start module "+this.id+": already recycled!");
      return;
    }
    if (running)
    {
      Log.w("RemindDroid", "Can not start module "+this.id+": already running!");
      return;
    }
    running=true;
    onStart();
  }
  
  public final void stop()
  {
    if (recycled)
    {
      Log.w("RemindDroid", "Can not stop module "+this.id+": already recycled!");
      return;
    }
    if (!running)
    {
      Log.w("RemindDroid", "Can not stop module "+this.id+": not running!");
      return;
    }
    running=false;
    onStop();
  }
  
  /**
   * stop warns and returns when the module is not running, but recycle still runs.
   */
  public final void stopAndRecycle()
  {
    stop();
    recycle();
  }
  
  /**
   * Clears running without the checks of stop, so a subclass can end itself; the callback hears of
   * it before onFinish runs.
   */
  public final void finish()
  {
    this.running = false;
    if (this.listener != null) this.listener.onModuleFinished(this);
    onFinish();
  }
  
  public final void recycle()
  {
    if (recycled)
    {
      Log.w("RemindDroid", "Can not recycle module "+this.id+": already recycled!");
      return;
    }
    Log.d("RemindDroid", "Recycling module "+this.id);
    
    this.recycled = true;
    this.onRecycle();
  }
  
}
