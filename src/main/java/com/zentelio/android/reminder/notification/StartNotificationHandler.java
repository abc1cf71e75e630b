/*
 * Runs each queued StartRequest for NotificationService. It builds a ReminderNotification, deletes
 * a fired one-off main date, and then either drops the request or shows the notification. A
 * pre-alarm is dropped when a tracked notification of the same date already has the same offset.
 * Otherwise every tracked notification of the same reminder is dismissed, the new one joins
 * service.notifications, and NOTIFICATION_STARTED is broadcast. A dropped request ends with
 * stopIfIdle.
 */
package com.zentelio.android.reminder.notification;

import android.content.Intent;
import android.util.Log;

import com.zentelio.android.reminder.SerialDispatcher;
import com.zentelio.android.reminder.dates.ReminderDate;

/**
 * Creates and shows one notification per queued StartRequest, which is handled serially.
 */
final class StartNotificationHandler extends SerialDispatcher {
	private NotificationService service;

	StartNotificationHandler(NotificationService service) {
		this.service = service;
	}
	
	@Override
	public final void dispatch(Object object) {
		StartRequest request = (StartRequest) object;
		ReminderNotification n = new ReminderNotification(service, service, request.dateId, request.prealarmId);
		n.setTime(request.time);
		// A fired one-off date is deleted once the notification has read it.
		ReminderDate date = new ReminderDate(service, request.dateId);
		// The deletion happens before isInitialised is checked, so it also takes place when the
		// notification fails to initialise.
		if (request.prealarmId <= 0 && !date.isRepeating()) date.deleteDate();
		
		boolean notificationOK = n.isInitialised();
		if (notificationOK) {
			long prealarm = n.getPrealarmOffset();
			// Abort if there is already a pre-alarm with the same offset
			if (prealarm > 0) {
				long dateId = n.getDateId();
				for (int k = 0; k < service.notifications.size(); k++) {
					ReminderNotification n2 = (ReminderNotification) service.notifications.get(k);
					if (n2.getDateId() == dateId && n2.getPrealarmOffset() == prealarm) {
						Log.e("RemindDroid", "N: NotificationService: There has already been a pre-alarm with the offset (" + prealarm + " ms)");
                        service.stopIfIdle();
						return;
					}
				}
			}
			long reminderId = n.getReminderId();
			// Dismiss other notifications of the same reminder
			for (int k = 0; k < service.notifications.size(); k++) {
				ReminderNotification n2 = (ReminderNotification) service.notifications.get(k);
				if (n2.getReminderId() == reminderId)
					n2.dismissInBackground();
			}
			// Added before show, so lookups by id and the checks above already see it.
			service.notifications.add(n);
			n.show();

            Intent i = new Intent("com.zentelio.android.reminder.notification.NOTIFICATION_STARTED");
            n.putReminderExtras(i);

            service.sendBroadcast(i);
		} else {
            Log.e("RemindDroid", "N: NotificationService: The MyNotification object was not initialised successfully; " +
                    "won't start the notification but stop here.");
            service.stopIfIdle();
		}
	}
}
