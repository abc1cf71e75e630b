/*
 * Holds one row of the reminders table in memory and writes it back through ReminderDb.
 * Constructors either load an existing row by id or insert a new row and keep the id the insert
 * returns. Setters stamp lastChanged only when a value differs, and save broadcasts an update only
 * when lastChanged is newer than lastSaved. Static helpers delete a reminder with its dates,
 * recompute its next_date from the earliest future date and query a row by id; the delete and
 * next-date helpers also broadcast.
 */
package com.zentelio.android.reminder.reminders;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.ReminderUtils;

public final class Reminder
{ private long id;
  private String subject;
  private long presetId;
  private boolean quicky;
  /**
   * Both stamps are epoch milliseconds; reload sets them equal, so a freshly loaded reminder does
   * not broadcast on its first save.
   */
  private long lastSaved = 0;
  private double color;
  private String notes;
  private long lastChanged = 0;
  private long notificationId;

  private final Context context;

  /**
   * If no row has this id, reload reads nothing and the defaults set here remain, with subject and
   * notes left null.
   */
  public Reminder (Context context, long id)
  { this.presetId = -1;
    this.quicky = false;
    this.color = 0;
    this.lastChanged = 0;

    this.context = context;
    this.id = id;

    this.reload ();
  }

  /**
   * Inserts a new row with an empty subject, preset 0, color 0, quicky off and null notes.
   */
  public Reminder (Context context)
  { this.context = context;
    this.subject = new String ();
    this.presetId = 0;
    this.quicky = false;

    this.id = insertNew ();
  }

  /**
   * Copies only the context, subject and preset into a new row; quicky, color and notes keep their
   * defaults rather than the other reminder's.
   */
  public Reminder (Reminder other)
  { this.context = other.context;
    this.subject = other.subject;
    this.presetId = other.presetId;

    this.id = insertNew ();
  }

  public static void delete (Context context, long id)
  { ReminderDb.delete(context, "reminders", "_id" + "=" + id);
    ReminderDb.delete(context, "dates", "pid" + "=" + id);
    broadcastUpdate (context, id);
  }

  public static void markChanged (Context context, long id)
  { // Find the next upcoming date
    // Fallback when no future date exists: a constant far beyond any current time, minus now. With
    // now at 1,000 ms it is 199,999,999,999,000, and later calls give slightly smaller values.
    long nextTime = 200000000000000L - System.currentTimeMillis();
    String selection = "pid" + "=" + id + " AND " + "next" + ">" + System.currentTimeMillis();
    // Selects only this reminder's dates strictly after now, in ascending order with a limit of 1,
    // so the first row is the earliest upcoming date.
    Cursor c = ReminderDb.queryLimited (context, "dates", new String [] { "next" }, selection, "next" + " ASC", "1");

    // Got cursor
    if (c != null)
    { c.moveToFirst();
      // On an empty result, moveToFirst leaves the cursor after the last row, so this check keeps
      // the fallback.
      if (!c.isAfterLast())
        nextTime = c.getLong(c.getColumnIndex("next"));
      c.close();
    }
    ContentValues values = new ContentValues();
    
    // Update next date
    values.put("next_date", nextTime);
    // next_date is written even when the fallback is used, and the broadcast follows so listeners
    // reload the row.
    ReminderDb.update(context, "reminders", values, "_id" + "=" + id);
    broadcastUpdate(context, id);
  }

  public static Cursor queryById (Context context, long id)
  { return ReminderDb.queryDistinct (context, "reminders", null, "_id" + "=" + id, null, null);
  }

  private static void broadcastUpdate (Context context, long id)
  { Intent intent = new Intent ("com.zentelio.android.reminder.reminders.UPDATE");
    intent.putExtra ("_id", id);
    context.sendBroadcast (intent);
  }

  /**
   * Builds the columns shared by insert and save; id, next_date and the notification id are left
   * out, so save never overwrites them.
   */
  private ContentValues toContentValues()
  { ContentValues values = new ContentValues();

    values.put("subject", subject);
    values.put("preset", presetId);
    values.put("quicky", quicky ? 1 : 0);
    values.put("color", color);
    values.put("notes", notes);
    values.put("last_changed", lastChanged);
    return values;
  }

  private long insertNew ()
  { ContentValues values = toContentValues ();

    // New reminders get a far-future next date
    long nextDate = 200000000000000L - System.currentTimeMillis ();
    values.put ("next_date", nextDate);

    // Generate a unique notification id
    // The counter persists across runs; each insert takes last_id + 1, so ids start at 1.
    SharedPreferences prefs = context.getSharedPreferences("unique_notification_ids", Context.MODE_PRIVATE);
    int id = prefs.getInt("last_id", 0) + 1;
    prefs.edit().putInt("last_id", id).commit();
    // Stored under the column name nofication_id, which reload reads back under the same name.
    values.put("nofication_id", (long) id);

    // Insert new reminder
    long rowId = ReminderDb.insert(context, "reminders", values);
    // The row id returned by the insert becomes the reminder's id in both constructors that
    // insert.
    Log.i("RemindDroid", "New reminder #" + rowId);
    return rowId;
  }

  public final void save ()
  { ReminderDb.update(this.context, "reminders", toContentValues(), "_id"+"="+id);

    // Broadcast only if something changed since the last save
    if (this.lastChanged > this.lastSaved)
    { broadcastUpdate(this.context, this.id);
      // Stamping now means a later setter change broadcasts again only if it lands in a later
      // millisecond than this save.
      this.lastSaved = System.currentTimeMillis();
    }
  }

  /**
   * Each setter follows this pattern: stamp lastChanged only when the new value differs, then
   * assign it anyway.
   */
  public final void setColor(double color)
  { if (color != this.color)
      this.lastChanged = System.currentTimeMillis();
    this.color = color;
  }

  public final void setPreset(long presetId)
  { if (presetId != this.presetId)
      this.lastChanged = System.currentTimeMillis();
    this.presetId = presetId;
  }

  public final void setSubject(String subject)
  { if (!subject.equals(this.subject))
      this.lastChanged = System.currentTimeMillis();
    this.subject = subject;
  }

  public final void setQuicky(boolean quicky)
  { if (quicky != this.quicky)
      this.lastChanged = System.currentTimeMillis();
    this.quicky = quicky;
  }

  public final void reload()
  { Cursor cursor = queryById (this.context, this.id);

    // Got a cursor, read the first row
    if (cursor != null)
    { if (cursor.getCount() > 0)
      { cursor.moveToFirst();

        // Set corresponding values
        this.subject = cursor.getString(cursor.getColumnIndex("subject"));
        this.presetId = cursor.getLong(cursor.getColumnIndex("preset"));
        // toContentValues stores quicky as 1 or 0, and any non-zero value reads back as true.
        this.quicky = ReminderUtils.isNonZero(cursor.getLong(cursor.getColumnIndex("quicky")));
        this.color = cursor.getDouble(cursor.getColumnIndex("color"));
        this.notes = cursor.getString(cursor.getColumnIndex("notes"));
        this.lastChanged = cursor.getLong(cursor.getColumnIndex("last_changed"));
        this.notificationId = cursor.getLong(cursor.getColumnIndex("nofication_id"));
      }

      if (!cursor.isClosed())
        cursor.close();
    }

    this.lastSaved = this.lastChanged;
  }

  public final void setNotes (String notes)
  { if (!notes.equals(this.notes))
      this.lastChanged = System.currentTimeMillis();
    this.notes = notes;
  }

  public final long getId()
  { return this.id;
  }

  public final String getSubject()
  { return this.subject;
  }

  public final long getPreset()
  { return this.presetId;
  }

  public final boolean isQuicky()
  { return this.quicky;
  }

  public final double getColor()
  { return this.color;
  }

  public final String getNotes()
  { return this.notes;
  }
};
