/*
 * Runs AlarmDroid alarms: a start intent builds a ModuleManager from a stored preset and starts
 * it, kept in a map under the alarm id. A stop intent cancels the matching manager, and an info
 * request is answered with a broadcast carrying a preset title. Managers report the end of their
 * work through onModulesFinished, which drops them from the map, and the service stops itself once
 * the map is empty and activeCount is not positive. Each handled intent holds a partial wake lock,
 * and onDestroy cancels every manager still in the map.
 */
package com.zentelio.android.reminder.alarmdroid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.WakeLocks;
import com.zentelio.android.reminder.notification.ModuleListener;
import com.zentelio.android.reminder.notification.ModuleManager;
import com.zentelio.android.reminder.presets.Preset;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>
 * Service receiving intents from AlarmDroid.
 * </p>
 */
public class AlarmDroidService extends Service implements ModuleListener {
	
	/* Currently running alarms mapping alarm ids to their module managers. */
	private HashMap alarms = new HashMap();
	
	/* Counter that keeps the service alive while positive. */
	private int activeCount = 0;
	
	/* Binder returned to clients. */
	private final IBinder binder = new AlarmServiceBinder(this);
	
	/* Stops the service if no longer needed. */
	private void stopIfIdle() {
		// Both conditions must hold, so one running alarm keeps the service alive even when the
		// count is zero.
		if (this.activeCount <= 0 && this.alarms.isEmpty()) {
			this.stopSelf();
		}
	}

	/* (non-Javadoc)
	 * @see com.zentelio.android.reminder.notification.ModuleListener#onModulesFinished(com.zentelio.android.reminder.notification.ModuleManager)
	 */
	@Override
	public final void onModulesFinished(ModuleManager manager) {
		// Finds the entry by identity. The done flag ends the loop before iterator.next() runs
		// again, which would fail fast after the map was changed directly by remove.
		Iterator iterator = this.alarms.keySet().iterator();
		boolean done = false;
		while (done == false && iterator.hasNext()) {
			int key = ((Integer) iterator.next()).intValue();
			// The int key is boxed again, so it matches the Integer keys that put stored.
			if (this.alarms.get(key) == manager) {
				this.alarms.remove(key);
				done = true;
			}
		}
		this.stopIfIdle();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		Log.i("RemindDroid", "AlarmDroid Service started");
		super.onCreate();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		Iterator iterator = this.alarms.keySet().iterator();
		while (iterator.hasNext()) {
			int key = ((Integer) iterator.next()).intValue();
			ModuleManager manager = (ModuleManager) this.alarms.get(key);
			manager.cancel();
		}
		this.alarms.clear();
		Log.i("RemindDroid", "AlarmDroid Service stopped");
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may restart the service with a null intent, so there is
		// nothing to handle and it only stops if idle.
		if (intent == null) {
			this.stopIfIdle();
			return START_STICKY;
		}
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU running while the intent is handled; every return
		// path below releases it.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmService.onStart(..)");
		WakeLocks.acquire(wl);
		Log.d("RemindDroid", "AlarmDroid Service received " + intent.toString());
		String action = intent.getAction();
		if ("com.zentelio.android.reminder.alarmdroid.ACTION_START_ALARM".equals(action)) {
			synchronized(this.alarms) {
				int alarmId =  intent.getIntExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_ALARM_ID", -1);
				long presetId =  intent.getLongExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_PRESET_ID", -1);
				// Missing extras default to -1 and are rejected, as is an id whose preset no
				// longer exists.
				if (alarmId < 0 || presetId < 0 || Preset.exists(this, presetId) == false) {
					this.stopIfIdle();
					WakeLocks.release(wl);
					return START_STICKY;
				}
				Preset preset = new Preset(this, presetId);
				ModuleManager manager = new ModuleManager(this, preset, "AlarmDroid", 0L);
				// The stream is set only when the sender supplies one; otherwise the manager keeps
				// its own setting.
				if (intent.hasExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_AUDIO_STREAM") == true) {
					manager.setStream(intent.getIntExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_AUDIO_STREAM", AudioManager.STREAM_RING));
				}
				// The listener is set before startAsync, so even a quick finish reaches
				// onModulesFinished.
				manager.setListener(this);
				// An alarm started again replaces the running one, which is stopped.
				ModuleManager previous = (ModuleManager) this.alarms.put(alarmId, manager);
				// The new manager is already stored under this id, so if the old one reports it
				// has finished, the identity check in onModulesFinished will not match it and the
				// new entry stays.
				if (previous != null) {
					previous.cancel();
				}
				manager.startAsync();
			}
		} else 
		if ("com.zentelio.android.reminder.alarmdroid.ACTION_STOP_ALARM".equals(action)) {
			synchronized(this.alarms) {
				int alarmId =  intent.getIntExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_ALARM_ID", -1);
				// The entry is not removed here; in this class, entries leave the map only in
				// onModulesFinished or when onDestroy clears it. An unknown id does nothing.
				ModuleManager manager = (ModuleManager) this.alarms.get(alarmId);
				if (manager != null) {
					manager.cancel();
				}
			}
		} else 
		if ("com.zentelio.android.reminder.alarmdroid.ACTION_REQUEST_INFO".equals(action)) {
			String replyAction = intent.getStringExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_INFO_REPLY_ACTION");
			int type = intent.getIntExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_INFO_TYPE", -1);
			// A reply needs an action to broadcast to and a non-negative type.
			if (replyAction == null || type < 0) {
				this.stopIfIdle();
				WakeLocks.release(wl);
				return START_STICKY;
			}
			Intent reply = new Intent(replyAction);
			// Only type 0 adds data; any other non-negative type gets a reply with no extras.
			switch (type) {
			case 0:
				long id = intent.getLongExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_PRESET_ID", -1);
				Cursor cursor = Preset.queryById(this, id);
				String title = null;
				// A null cursor or an empty result leaves the title null, and the localized error
				// string is sent in its place.
				if (cursor != null) {
					if (cursor.moveToFirst() == true) {
						title = cursor.getString(cursor.getColumnIndex("title"));
					}
					cursor.close();
				}
				reply.putExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_PRESET_TITLE", 
								title != null ? 
										title :
											this.getString(R.string.Error_preset_does_not_exists));
				break;
			}
			this.sendBroadcast(reply);
			this.stopIfIdle();
		}
		WakeLocks.release(wl);
		return START_STICKY;
	}
}
