/*
 * Waits out a set delay through an AlarmManager wakeup and a broadcast receiver registered for
 * that one alarm's action, then finishes. onStart schedules the alarm and registers
 * PauseEndReceiver. The receiver, onStop and onRecycle all unregister it, but only onStop among
 * the hooks also finishes the module.
 */
package com.zentelio.android.reminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.zentelio.android.reminder.ScheduleBroadcastReceiver;

public final class PauseModule extends Module
{
  private long delay;
  /**
   * True while the receiver is registered; PauseEndReceiver checks it to ignore a late delivery,
   * and unregisterReceiver checks it to avoid unregistering twice.
   */
  boolean registered = false;
  private BroadcastReceiver receiver = new PauseEndReceiver(this); 

  public PauseModule(ModuleManager manager, PauseParams params)
  {
    super(manager);
    delay = params.delay;
  }

  final void unregisterReceiver()
  {
    if (registered)
    {
      getContext().unregisterReceiver(receiver);
      registered = false;
    }
  }

  @Override
  protected final void onStart()
  {
    Context context = getContext();

    SharedPreferences prefs = context.getSharedPreferences("prefs_general",Context.MODE_PRIVATE);
    // A stored counter gives each pause its own request code and action, so one pause's alarm does
    // not replace another's; for example a stored 4 yields id 5 and an action ending in #5.
    int id = prefs.getInt("scheduleBroadcastIntent_ID_COUNTER", 0)+1;
  
    prefs.edit().putInt("scheduleBroadcastIntent_ID_COUNTER",id).commit();
  
    String action = "scheduledBroadcastIntent_ACTION_REQESTCODE#"+id;
  
    Intent i = new Intent(context, ScheduleBroadcastReceiver.class);
    i.setAction(action);
    PendingIntent pi = PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    // Any alarm with the same PendingIntent is cancelled before the new one is set.
    am.cancel(pi);
    am.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+delay,pi);
  
    unregisterReceiver();
    getContext().registerReceiver(receiver,new IntentFilter(action));
    registered = true;
  }

  @Override
  protected final void onStop()
  {
    unregisterReceiver();
    finish();
  }

  @Override
  protected final void onRecycle()
  {
    unregisterReceiver();
  }

  @Override
  protected final void onFinish()
  {
    // nothing to do here
  }
}
