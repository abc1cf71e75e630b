package com.zentelio.android.reminder.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.PowerManager;
import android.util.Log;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.WakeLocks;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.prealarms.PreAlarm;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.reminder.reminders.Reminder;

/**
 * Posts one reminder occurrence as a status-bar notification and runs its alert; reports
 * completion to the callback once via onModulesFinished.
 */
public final class ReminderNotification implements ModuleListener
{
	private static final String TAG = "RemindDroid";

	private Context context;
	private long reminderId, dateId, prealarmId;
	private long preAlarmOffset = 0;
	private boolean initialised = false;
	private PowerManager.WakeLock wakeLock;
	private int notificationId;
	private String subject;
	private long time;
	private String notes;
	private float color;
	private StopReason stopReason = StopReason.AUTO;
	
	private ModuleManager player;
	private ResultListener callback;
	
	private long presetId;
	private Preset preset;
	
	/**
	 * Loads date, reminder and optional prealarm; any lookup failure leaves initialised false, so
	 * show() only reports finished.
	 */
	public ReminderNotification(Context context, ResultListener callback, long dateId, long prealarmId)
	{
		this.context = context;
		this.callback = callback;
		notificationId = 0;
		this.dateId = dateId;
		this.prealarmId = prealarmId;

		// Display time: Snapshot of current time
		time = System.currentTimeMillis();
			
		Cursor dateCursor = ReminderDate.queryById(context, this.dateId);
		if (dateCursor != null)
		{
			if (dateCursor.moveToFirst())
			{
				// get reminderId from date
				reminderId = dateCursor.getLong(dateCursor.getColumnIndex("pid"));
				// Closed early because the reminder query reuses the context; the date cursor is
				// not needed after reading pid.
				dateCursor.close();

				// get data from reminder
				Cursor reminderCursor = Reminder.queryById(context, reminderId);
				if (reminderCursor != null)
				{
					reminderCursor.moveToFirst();
					if (!reminderCursor.isAfterLast())
					{
						subject = reminderCursor.getString(reminderCursor.getColumnIndex("subject"));
						notes = reminderCursor.getString(reminderCursor.getColumnIndex("notes"));
						presetId = reminderCursor.getLong(reminderCursor.getColumnIndex("preset"));
						color = (float) reminderCursor.getDouble(reminderCursor.getColumnIndex("color"));
						notificationId = (int) reminderCursor.getLong(reminderCursor.getColumnIndex("nofication_id"));
						reminderCursor.close();

						// Update time if triggered by prealarm
						if (prealarmId > 0)
						{
							Cursor prealarmCursor = PreAlarm.queryById(context, prealarmId);
							if (prealarmCursor != null)
							{
								if (prealarmCursor.moveToFirst())
								{
									preAlarmOffset = prealarmCursor.getLong(prealarmCursor.getColumnIndex("offset"));
									// Override preset if one has been specified by the prealarm
									long prealarmPreset = prealarmCursor.getLong(prealarmCursor.getColumnIndex("preset"));
									// A prealarm preset of -1 means none, so the reminder's own
									// preset stays in effect.
									if (prealarmPreset != -1)
										presetId = prealarmPreset;
								}
								prealarmCursor.close();
							}	
						}
						
						// Load preset
						preset = new Preset(context, presetId);
						
						// Partial lock keeps the CPU awake while show() sets up the alert, even
						// with the screen off.
						wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyNotification.start()");
						initialised = true;
					}
					else
					{
						reminderCursor.close();
						Log.w(TAG, "Failed to initialise MyNotification: Reminder#" + reminderId + " not found");
					}
				}
				else
				{
					Log.w(TAG, "Failed to initialise MyNotification: Reminder cursor is null");
				}
			}
			else
			{
				dateCursor.close();
				Log.w(TAG, "Failed to initialise MyNotification: Date#" + dateId + " not found");
			}
		}
		else
		{
			Log.w(TAG, "Failed to initialise MyNotification: Date cursor is null");
		}
		
		
	}
	
	public static void cancelNotification(Context context, int notificationId)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId);
	}

	synchronized private void setWakeLockHeld(boolean held)
	{
        if (held) WakeLocks.acquire(wakeLock);
        else WakeLocks.release(wakeLock);


	}

	private void showNotification(boolean cancellable)
	{
		// Once cancel() ran, a late onModulesFinished must not re-post the notification the user
		// removed; one whose lookups failed has nothing to show.
		if (stopReason == StopReason.CANCELLED || !initialised) return;

		String notify_text;
		String ticker_text;

		// Prealarms show "In <duration>" before the due time; the exact alarm shows "Now" plus any
		// notes.
		if (preAlarmOffset > 0)
		{
			String in = context.getString(R.string.In__t);
			notify_text = in.replace("%t", ReminderUtils.formatDuration(context, preAlarmOffset, true, true));
			ticker_text = subject + "\n" + notify_text;
		}
		else
		{
			String now = context.getString(R.string.Now_);
			notify_text = now;
			if (notes != null && notes.length() > 0)
				notify_text += " " + notes;
			ticker_text = subject + "\n" + now;
		}

		Notification createdNotification = new Notification(R.drawable.launcher2, ticker_text, time);

		// Create reminder dialog
		Intent intentDialog = createDialogIntent();
		putReminderExtras(intentDialog);
		// The date id is the request code, so each date gets its own PendingIntent while
		// FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent pendingIntentDialog = PendingIntent.getActivity(context, (int) dateId, intentDialog, PendingIntent.FLAG_UPDATE_CURRENT);

		// Make it appear
		createdNotification.setLatestEventInfo(context, subject, notify_text, pendingIntentDialog);

		// Allow clearing only if cancellation is permitted
		if (cancellable)
			createdNotification.flags &= ~Notification.FLAG_NO_CLEAR;
		else
			createdNotification.flags |= Notification.FLAG_NO_CLEAR;

		// Dismiss when clicked
		createdNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		// LED, flash
		createdNotification.ledARGB = (color > 0f) ? Color.HSVToColor(new float[] { color * 360f, 1f, 1f }) : Color.GREEN;
		createdNotification.ledOnMS = 300;
		createdNotification.ledOffMS = 1000;
		createdNotification.flags |= Notification.FLAG_SHOW_LIGHTS;

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notificationId, createdNotification);
	}

	/**
	 * Reuses an existing player so a repeated start does not create a second ModuleManager.
	 */
	synchronized private void startAlert()
	{
		if (player == null)
		{
			player = new ModuleManager(context, preset, subject, preAlarmOffset);
			player.setListener(this);
		}

		player.start();
	}
	
	public void setTime(long time)
	{
		this.time = time;
	}
	
	private Intent createDialogIntent()
	{
            return new Intent(context, NotificationDialog.class);
	}
	
	public void putReminderExtras(Intent i)
	{
		i.putExtra("com.zentelio.android.reminder.NOTIFICATION_ID", notificationId);
		i.putExtra("com.zentelio.android.reminder.DATE_ID", dateId);
		i.putExtra("com.zentelio.android.reminder.REMINDER_ID", reminderId);
		// Adds the offset so the dialog sees the due time: fired at 9:45 with 15 minutes offset
		// gives 10:00.
		i.putExtra("com.zentelio.android.reminder.TIME", time + preAlarmOffset);
		i.putExtra("com.zentelio.android.reminder.SUBJECT", subject);
		i.putExtra("com.zentelio.android.reminder.NOTES", notes);
		i.putExtra("com.zentelio.android.reminder.PREALARM_OFFSET", preAlarmOffset);
	}

	@Override
	public void onModulesFinished(ModuleManager moduleManager)
	{
		// show() reported the screen-on path at once; the short vibration's manager is only cleaned up.
		if (moduleManager != null && moduleManager != player)
		{
			moduleManager.cleanup();
			return;
		}

		// Make sure a notification that is dismissable is shown now
		showNotification(true);
		
		// Null when called on failure or the screen-on path, where there is no module to clean up.
		if (moduleManager != null)
			moduleManager.cleanup();

		// Release notification thread
		if (player == moduleManager)
			player = null;
		
		// Done
		if (callback != null)
			callback.onResult(this);
	}
	
	public boolean isInitialised()
	{
		return initialised;
	}
	
	public int getNotificationId()
	{
		return notificationId;
	}
	
	public long getReminderId()
	{
		return reminderId;
	}
	
	public long getDateId()
	{
		return dateId;
	}
	
	public long getPrealarmOffset()
	{
		return preAlarmOffset;
	}
	
	/**
	 * Shows a non-dismissable notification while the alert runs; onModulesFinished later replaces it
	 * with a dismissable one.
	 */
	public synchronized void show()
	{
		if (!initialised)
		{
			onModulesFinished(null);
			return;
		}
		
		setWakeLockHeld(true);
		showNotification(false);

		boolean screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();

		final String config = preset.getConfig();
		// Silent means the preset config names no vibrate, sound or voice module, so even the
		// short vibration is skipped; so is a preset that does not exist (no preset saved yet).
		boolean silent = config == null || !config.contains("<vibrate") && !config.contains("<sound") && !config.contains("<voice");
        // With the screen on, the preset may ask to only vibrate instead of the full alert
        if( screenOn && preset.getScreenOnOption() == 0) {
            if( !silent ) {
            Log.d(TAG, "Screen is on, only vibrate");
            ModuleManager vibrator = new ModuleManager(context);
            vibrator.addModule(new VibrationParams("300"));
            vibrator.setListener(this);
            vibrator.start();
            }

            // The screen-on path ends immediately, making the notification dismissable and
            // notifying the callback without the full alert.
            onModulesFinished(null);
        }
        else
        {
            startAlert();
        }

		// Popup dialog is on unless the user turned it off; NEW_TASK is needed since the context
		// may not be an activity.
		if (context.getSharedPreferences("prefs_general", Context.MODE_PRIVATE).getBoolean("Preferences.MAKE_POPUP", true))
		{
			Intent dialogIntent = createDialogIntent();
			putReminderExtras(dialogIntent);
			dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialogIntent.putExtra("com.zentelio.android.reminder.notification.EXTRA_STARTED_BY_USER", false);
			context.startActivity(dialogIntent);
		}
		
		// Released at the end of setup; the running alert is expected to hold its own wake state.
		setWakeLockHeld(false);
	}
	
	public synchronized void stop()
	{
		// Marks cancelled first so showNotification in the finished callback does nothing.
		cancel();
		
		if(player != null)
		{
			player.cancel();
		}
		else
		{
			// Without a player nothing else will call onModulesFinished, so it is invoked directly.
			onModulesFinished(null);
		}
	}
	
	public void dismissInBackground()
	{
		new StopTask(this).execute(new Void[0]);
	}

	public void cancel()
	{
		stopReason = StopReason.CANCELLED;
		cancelNotification(context, notificationId);
	}
}
