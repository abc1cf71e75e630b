/*
 * Creates and migrates the app's SQLite database, named "database", at schema version 8. onCreate
 * builds all nine tables in their latest layout. onUpgrade instead walks its version checks in
 * ascending order, so a database at any older version gains only the tables and columns added
 * after that version. The create statements in onUpgrade repeat those in onCreate, so a schema
 * change must be made in both places and given its own version step.
 */
package com.zentelio.android.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Calendar;

public final class DatabaseHelper extends SQLiteOpenHelper
{
	private Context context;

	DatabaseHelper(Context context)
	{
		// Raising this version number makes existing databases run onUpgrade, with their stored
		// number passed as oldVersion.
		super(context, "database", null, 8);
		this.context=context;
	}

	/**
	 * Closes any open database when the helper is garbage-collected; the collector decides when,
	 * if ever, this runs.
	 */
	protected final void finalize() throws Throwable
	{
		close();
		super.finalize();
	}

	public final void onCreate(SQLiteDatabase db)
	{
		// The constraints_* and type columns are declared not null here, so every insert into
		// dates must supply them; on upgraded databases, constraints_datespans is added by ALTER
		// TABLE without that rule.
		db.execSQL("create table dates (_id INTEGER primary key autoincrement, pid INTEGER, time INTEGER, iterated_time INTEGER, next INTEGER, status INTEGER, repeating INTEGER, repeating_every INTEGER, repeating_unit INTEGER, repeating_end INTEGER, constraints INTEGER, constraints_dayofweek TEXT    not null, constraints_dayofmonth TEXT    not null, constraints_weekofmonth TEXT    not null, constraints_weelofyear TEXT    not null, constraints_monthofyear TEXT    not null, constraints_timespans TEXT    not null, constraints_datespans TEXT    not null, constraints_pattern TEXT    not null, type INTEGER not null  );");
		db.execSQL("create table reminders (_id INTEGER primary key autoincrement, preset INTEGER, quicky INTEGER, last_changed INTEGER, next_date INTEGER, nofication_id INTEGER, notes TEXT, color REAL, subject TEXT       );");
		db.execSQL("create table presets (_id INTEGER primary key autoincrement, opt1 INTEGER, opt2 INTEGER, last_changed INTEGER, config TEXT    not null, title TEXT    not null  );");
		db.execSQL("create table prealarms (_id INTEGER primary key autoincrement, parent_id INTEGER, parent_type INTEGER, offset INTEGER, preset INTEGER);");
		db.execSQL("create table widgets (_id INTEGER primary key autoincrement, widgetid INTEGER, presetid INTEGER, reminderid INTEGER, timetick INTEGER, type INTEGER, action INTEGER, timeformat INTEGER, widgetsize INTEGER, background INTEGER);");
		db.execSQL("create table countdown_input (_id INTEGER primary key autoincrement, reminder_id INTEGER, input_time INTEGER);");
		db.execSQL("create table tasks (_id INTEGER primary key autoincrement, _pid INTEGER, task_id TEXT, title TEXT, parent TEXT, due TEXT, position TEXT, status TEXT, notes TEXT, completed TEXT, deleted TEXT, hidden TEXT, updated TEXT);");
		db.execSQL("create table tasklists (_id INTEGER primary key autoincrement, tasklist_id TEXT, title TEXT);");
		db.execSQL("create table gtask_updates (_id INTEGER primary key autoincrement, type INTEGER , object_id TEXT, prop_key TEXT, prop_value TEXT, time_stamp INTEGER);");
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w("RemindDroid", "Upgrading database from version " + oldVersion + " to " + newVersion);
		// Version 1 databases have no date spans, so every existing date row is given a span from
		// now until local midnight ten days ahead.
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE dates ADD constraints_datespans TEXT");
			long fromTime = System.currentTimeMillis();
			Calendar to = Calendar.getInstance();
			to.setTimeInMillis(fromTime);
			to.set(Calendar.MILLISECOND, 0);
			to.set(Calendar.SECOND, 0);
			to.set(Calendar.MINUTE, 0);
			to.set(Calendar.HOUR_OF_DAY, 0);
			// For example, run at 15:30 on the 3rd, the span ends at 00:00 on the 13th, local
			// time.
			to.add(Calendar.DATE, 10);
			long toTime = to.getTimeInMillis();

			ContentValues values = new ContentValues();
			// Stored as text of the form "fromMillis,toMillis".
			values.put("constraints_datespans", fromTime + "," + toTime);
			// A null where clause updates every row in dates.
			int rows = db.update("dates", values, null, null);
			Log.d("RemindDroid","Updated " + rows + " row(s)");
		}
		if (oldVersion < 3) {
			db.execSQL("create table widgets (_id INTEGER primary key autoincrement, widgetid INTEGER, presetid INTEGER, reminderid INTEGER, timetick INTEGER, type INTEGER, action INTEGER, timeformat INTEGER, widgetsize INTEGER, background INTEGER);");
		}
		if (oldVersion < 5) {
			db.execSQL("create table countdown_input (_id INTEGER primary key autoincrement, reminder_id INTEGER, input_time INTEGER);");
		}
		// The new iterated_time column starts as a copy of each row's next value.
		if (oldVersion < 6) {
			db.execSQL("ALTER TABLE dates ADD iterated_time INTEGER");
			Cursor cursor = db.query("dates", null, null, null, null, null, null);
			if (cursor != null) {
				long id=0;
				long next=0;
				int updated=0;
				// On an empty table, moveToFirst fails and isAfterLast is true, so the body never
				// runs.
				for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					int col = cursor.getColumnIndex("_id");
                   	id = cursor.getLong(col);
					col = cursor.getColumnIndex("next");
					next = cursor.getLong(col);
					ContentValues values = new ContentValues();
					values.put("iterated_time", next);
					// Updates one row at a time by _id; updated adds up the rows changed for the
					// log.
					updated+=db.update("dates", values, "_id=" + id, null);
				}
				cursor.close();
				Log.d("RemindDroid", "Database: updated " + updated + " Date(s)");
			}
		}
		if (oldVersion < 7) {
			db.execSQL("create table tasks (_id INTEGER primary key autoincrement, _pid INTEGER, task_id TEXT, title TEXT, parent TEXT, due TEXT, position TEXT, status TEXT, notes TEXT, completed TEXT, deleted TEXT, hidden TEXT, updated TEXT);");
			db.execSQL("create table tasklists (_id INTEGER primary key autoincrement, tasklist_id TEXT, title TEXT);");
		}
		// Version 8 only adds the gtask_updates table.
		if (oldVersion<8) {
			db.execSQL("create table gtask_updates (_id INTEGER primary key autoincrement, type INTEGER , object_id TEXT, prop_key TEXT, prop_value TEXT, time_stamp INTEGER);");
		}
	}
}
