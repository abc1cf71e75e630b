/*
 * Started service that tracks the active reminder notifications. START intents with a valid date
 * id are queued to the serial dispatcher, which builds, shows and adds each notification. STOP
 * intents find a notification by reminder id or notification id and cancel it. onResult handles
 * each finished notification: it broadcasts the cancellation, removes the notification from the
 * list and stops the service once the list is empty. Each start command runs under a partial wake
 * lock, and START_STICKY lets the system restart the service with a null intent.
 */
package com.zentelio.android.reminder.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.zentelio.android.reminder.SerialDispatcher;
import com.zentelio.android.reminder.WakeLocks;

import java.util.Vector;

/**
 * This service handles all the active notifications.
 */
public class NotificationService extends Service implements ResultListener {
    /**
     * We want to know whether the service is running...
     */
    private static boolean running = false;

	/**
	 * Contains all the notifications which are currently active
	 */
	Vector notifications;

	/**
	 * Here we provide the interface for the calling activity.
	 */
	private final IBinder binder = new ServiceBinder(this);
	/**
	 * Queued StartRequests are handled one at a time by StartNotificationHandler, which adds to
	 * notifications.
	 */
	private SerialDispatcher dispatcher = new StartNotificationHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		{
			Log.i("RemindDroid", "Notification service started");
			// The list exists from creation on, so every later call to stopIfIdle or a lookup can
			// rely on it.
			notifications = new Vector();
			running = true;
		}
	}

	@Override
	public void onDestroy() {
		// Cancel all notifications which are still active.
		for (int i = 0; i < notifications.size(); i++) {
			ReminderNotification notification = (ReminderNotification) notifications.get(i);
			notification.cancel();
		}
		// The static flag records whether a service instance currently exists.
		running = false;
		Log.i("RemindDroid", "Notification service finished");
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; with nothing tracked, the service simply stops.
        if (intent == null) {
            stopIfIdle();
        } else {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU on while the intent is handled; it is released
            // after the branches below.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "NotificationService.onStart(..)");
            WakeLocks.acquire(wl);
            if (intent != null) {
                Log.d("RemindDroid", "NotificationService received " + intent.toString());
                if ("com.zentelio.android.reminder.notification.START".equals(intent.getAction())) {
                    final long dateID = intent.getLongExtra("com.zentelio.android.reminder.notification.NotificationService.EXTRA_DATE_ID", -1);
                    // A missing or negative date id starts nothing, so the service stops if it is
                    // idle.
                    if (dateID >= 0) {
                        long preAlarmId = intent.getLongExtra("com.zentelio.android.reminder.notification.NotificationService.EXTRA_PREALARM_ID", -1);
                        // A missing time defaults to the moment the command is handled.
                        long time = intent.getLongExtra("com.zentelio.android.reminder.notification.NotificationService.EXTRA_DATE_TIME", System.currentTimeMillis());
                        Log.d("RemindDroid", "N: NotificationService: Starting with Date#" + dateID + ((preAlarmId <= 0)?"":(", PreAlarm#" + preAlarmId)));

                        scheduleStart(dateID, time, preAlarmId);
                    } else {
                        stopIfIdle();
                    }
                } else if ("com.zentelio.android.reminder.notification.STOP".equals(intent.getAction())) {
                    // Only int extras are read; NotificationDialog sends no reminder id, so its
                    // requests fall through to the lookup by notification id.
                    int reminderId = intent.getIntExtra("com.zentelio.android.reminder.REMINDER_ID", -1);
                    int notificationId = intent.getIntExtra("com.zentelio.android.reminder.NOTIFICATION_ID", -1);
                    Log.d("RemindDroid", "N: NotificationService: Stop "
                                    + "notification#" + notificationId + " for " +
                                    "reminder#" + reminderId);

                    ReminderNotification notification = (reminderId >= 0) ? findByReminderId(reminderId) : findById(notificationId);

                    // A tracked notification is cancelled and then dismissed in the background;
                    // removal from the list waits for onResult.
                    if (notification != null) {
                        notification.cancel();
                        notification.dismissInBackground();
                    } else {
                        // When no tracked notification matches, the system notification is still
                        // cancelled by its id, and an idle service stops.
                        ReminderNotification.cancelNotification(this, notificationId);
                        stopIfIdle();
                    }
                } else {
                    stopIfIdle();
                }
            } else {
                stopIfIdle();
            }

            WakeLocks.release(wl);
        }

        return START_STICKY;
    }

	/**
	 * A linear scan returns the first match or null; the loop ends as soon as n is set.
	 */
	private ReminderNotification findById(int notifID) {
		ReminderNotification n = null;
		for (int i = 0; i < notifications.size() && n == null; i++) {
			n = (((ReminderNotification)notifications.get(i)).getNotificationId() == notifID)?(ReminderNotification) notifications.get(i):n;
		}
		return n;
	}

    /**
     * Stops the service if all notifications have come to an end.
     */
    final void stopIfIdle() {
        if (notifications.isEmpty())
            this.stopSelf();
    }

	/**
	 * Synchronized, so concurrent callers post one request at a time.
	 */
	private synchronized void scheduleStart(long dateId, long time, long preAlarmId) {
		dispatcher.post(new StartRequest(this, dateId, time, preAlarmId));
	}

    private ReminderNotification findByReminderId(int reminderID) {
        ReminderNotification n = null;
        for (int i = 0; i < notifications.size() && n == null; i++) {
            n = (((ReminderNotification)notifications.get(i)).getReminderId() == reminderID)?(ReminderNotification) notifications.get(i):n;
        }
        return n;
    }

	@Override
	public final void onResult(ReminderNotification notification) {
        {
            Intent i = new Intent("com.zentelio.android.reminder.notification.NOTIFICATION_CANCELLED");
            notification.putReminderExtras(i);
            sendBroadcast(i);
        }

		this.notifications.remove(notification);
		Log.d("RemindDroid", "N: MyNotification #" + notification.getNotificationId() + " has finished, " + notifications.size() + " notifications left");

        stopIfIdle();
	}

}
