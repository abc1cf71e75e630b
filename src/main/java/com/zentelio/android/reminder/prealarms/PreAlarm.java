package com.zentelio.android.reminder.prealarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.dates.ReminderDate;

/**
 * Represents a single pre-alarm.
 */
public final class PreAlarm {

	private final Context context;
	private long preAlarmId;
	private long parentId; // _id of the data-row of the parent (could be a row
							// in `events` or in `dates`, depends on parentType)
	private long parentType; // 0 = `date`, 1 = `event`
	private long preset; // -1 if it is not a custom-defined preset
	private long offset; // in ms

	/**
	 * Loads an existing row; if it is missing or the cursor is null, the fields keep their zero
	 * defaults and only an error is logged.
	 */
	public PreAlarm(final Context context, final long preAlarmId) {
		this.context = context;
		this.preAlarmId = preAlarmId;

		final Cursor preAlarmCursor = queryById(this.context, this.preAlarmId);
		if (preAlarmCursor != null) {

			if (preAlarmCursor.getCount() > 0) {
				preAlarmCursor.moveToFirst();
				parentId = preAlarmCursor.getLong(preAlarmCursor.getColumnIndex("parent_id"));
				parentType = preAlarmCursor.getLong(preAlarmCursor.getColumnIndex("parent_type"));
				preset = preAlarmCursor.getLong(preAlarmCursor.getColumnIndex("preset"));
				offset = preAlarmCursor.getLong(preAlarmCursor.getColumnIndex("offset"));

			} else {
				Log.e("RemindDroid", "Failed to load PreAlarm #" + this.preAlarmId
						+ " from database: not found");
			}

			if (!preAlarmCursor.isClosed())
				preAlarmCursor.close();

		} else {
			Log.e("RemindDroid", "Failed to load PreAlarm #" + this.preAlarmId
					+ " from database: cursor is null");
		}
	}

	/**
	 * Inserts a new row with preset -1, notifies listeners, then, for a date's prealarm, schedules
	 * its alarm; the caller schedules a reminder's prealarm for each of the reminder's dates.
	 */
	public PreAlarm(final Context context, final long parentId, final int parentType,
			final long offset) {
		this.context = context;

		this.parentId = parentId;
		this.parentType = parentType;
		this.offset = offset;
		this.preset = -1;

		this.preAlarmId = ReminderDb.insert(this.context, "prealarms", toContentValues());

		Log.d("com.zentelio.android.lib", "Created pre-alarm #" + preAlarmId
				+ " with offset: " + offset + "ms");

		sendUpdateBroadcast(this.context);

		if (parentType == 0)
			scheduleForDate(this.context, this.parentId);

	}

	public static Cursor queryById(final Context context, final long id) {
		return ReminderDb.queryDistinct(context, "prealarms", null, "_id=" + id, null,
				null);
	}

	/**
	 * Returns the event's own prealarms (parent_type 1) plus those attached to this date
	 * (parent_type 0), ordered by ascending offset.
	 */
	public static Cursor queryByDateAndParent(final Context context, final long parentId,
			final long dateId) {

		/*
		 * Include prealarms from the `dates` table and include those from the
		 * `events` table
		 */
		String where = "";
		where += "(parent_type=1 AND parent_id=" + parentId + ")";

		where += " OR ";

		where += "parent_type=0 AND parent_id=" + dateId;

		return ReminderDb.queryDistinct(context, "prealarms", null, where, "offset ASC",
				null);
	}

	public static void sendUpdateBroadcast(final Context context) {
		context.sendBroadcast(new Intent("com.zentelio.android.reminder.prealarms.ACTION_UPDATE"));
	}

	/**
	 * Schedules all prealarm-alarms that belong to the given date and its
	 * parent, skipping those whose time has already passed.
	 * 
	 * @param context
	 * @param parentId
	 * @param dateId
	 * @param dateNext
	 */
	public static void scheduleAlarms(final Context context, final long parentId,
			final long dateId, final long dateNext) {

		final Cursor c = queryByDateAndParent(context, parentId, dateId);
		if (c == null)
			return;

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		c.moveToFirst();
		while (!c.isAfterLast()) {

			final long preAlarmId = c.getLong(c.getColumnIndex("_id"));
			final long offset = c.getLong(c.getColumnIndex("offset"));

			// Offset is subtracted from the date's next occurrence, e.g. next 10:00 with offset
			// 900000 ms gives an alarm at 09:45.
			final long alarmTime = dateNext - offset;

			// Don't schedule already past events
			if (alarmTime <= System.currentTimeMillis()) {
				c.moveToNext();
				continue;
			}

			final PendingIntent pIntent = createPendingIntent(context, preAlarmId, dateId, offset);

			// Always true here because past times were skipped above, so the cancel branch never
			// runs.
			if (alarmTime > System.currentTimeMillis()) {
				am.set(AlarmManager.RTC_WAKEUP, alarmTime, pIntent);
				Log.i("RemindDroid",
						"PreAlarm #" + preAlarmId + " scheduled to  "
								+ ReminderUtils.formatDebugDate(alarmTime));

			} else {
				am.cancel(pIntent);
			}
			c.moveToNext();
		}
		c.close();
	}

	static PendingIntent createPendingIntent(final Context context, final long preAlarmId,
			final long dateId, final long offset) {
		Intent i = new Intent().setClass(context, PreReceiver.class);
		// The action carries the prealarm and date ids so each prealarm gets its own PendingIntent
		// for each date; with request code 0 for all, identical actions would overwrite one
		// another under FLAG_UPDATE_CURRENT.
		i.setAction("com.zentelio.android.reminder.prealarms.PreAlarm#" + preAlarmId + "#" + dateId);
		i.putExtra("_id", preAlarmId);
		i.putExtra("com.zentelio.android.reminder.prealarms.EXTRA_DATE_ID", dateId);
		i.putExtra("offset", offset);

		return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Schedules the prealarms for the given date.
	 * 
	 * @param context
	 * @param dateId
	 */
	private static void scheduleForDate(final Context context, final long dateId) {

		final Cursor c = ReminderDate.queryById(context, dateId);
		if (c != null) {

			if (c.moveToFirst()) {
				final long eventId = c.getLong(c.getColumnIndex("pid"));
				final long dateNext = c.getLong(c.getColumnIndex("next"));

				scheduleAlarms(context, eventId, dateId, dateNext);

				c.close();

			} else {
				Log.e("RemindDroid", "Failed to schedule PreAlarm: Date #" + dateId
						+ " not found in the database");
				c.close();
				return;
			}

		} else {
			Log.e("RemindDroid", "Failed to schedule PreAlarm: Date Cursor for Date #" + dateId
					+ " is null");
			return;
		}

	}

	/**
	 * Cancels the system alarm of every prealarm that scheduleAlarms would have set for this date
	 * and parent.
	 */
	public static void cancelAlarms(final Context context, final long parentId, final long dateId) {
		final Cursor c = queryByDateAndParent(context, parentId, dateId);
		if (c == null)
			return;

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			final long preAlarmId = c.getLong(c.getColumnIndex("_id"));
			// Extras do not take part in PendingIntent matching, so the -1 offset still matches
			// the scheduled intent through its action.
			final PendingIntent pIntent = createPendingIntent(context, preAlarmId, dateId, -1);
			am.cancel(pIntent);
			c.moveToNext();
		}
		c.close();
	}

	/**
	 * Cancels the system alarms of one prealarm, one for each date it belongs to.
	 */
	static void cancelAlarm(final Context context, final long preAlarmId) {
		final PreAlarm preAlarm = new PreAlarm(context, preAlarmId);
		final Cursor c = ReminderDb.query(context, "dates", new String[] { "_id" },
				preAlarm.parentType == 0 ? "_id=?" : "pid=?", new String[] { String.valueOf(preAlarm.parentId) }, null);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		while (c.moveToNext())
			am.cancel(createPendingIntent(context, preAlarmId, c.getLong(0), -1));
		c.close();
	}

	private ContentValues toContentValues() {
		ContentValues c = new ContentValues();
		c.put("parent_id", parentId);
		c.put("parent_type", parentType);
		c.put("preset", preset);
		c.put("offset", offset);
		return c;
	}

	/**
	 * Writes the current fields back, reschedules a date's prealarm, then tells listeners to
	 * refresh.
	 */
	public final void save() {
		ReminderDb.update(this.context, "prealarms", toContentValues(), "_id="
				+ preAlarmId);
		if (parentType == 0)
			scheduleForDate(this.context, parentId);
		sendUpdateBroadcast(this.context);
	}

	public final void setPreset(long preset) {
		this.preset = preset;
	}

	public final long getPreset() {
		return preset;
	}
	
}
