/*
 * Loads, creates, copies, saves and deletes rows of the presets table, and caches the default
 * preset id in a static field backed by shared preferences. An instance holds one row's title,
 * config and two screen options. Its setters stamp lastChanged, and save() writes the row but
 * broadcasts an update only when lastChanged is newer than the last save or load. Deleting a
 * preset moves its reminders to the default preset, picks a new default if needed and broadcasts
 * the change.
 */
package com.zentelio.android.reminder.presets;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;

public final class Preset {
	
	/**
	 * A value of -1 means not read yet. getDefaultId fills it lazily from preferences, and
	 * setDefaultId updates the field and the preference together.
	 */
	private static long defaultPresetId = -1;
	
	private final Context context;
	
	private long id;
	private String title;
	private String config;
	/**
	 * Stored as opt1 and opt2. A negative value means "use the general preference", which
	 * screenOnOption and stopOnScreenOption resolve.
	 */
	private long screenOnOption = 0;
	private long stopOnScreenOption = 0;
	
	/**
	 * Time of the latest real change. save() compares it with lastSavedChanged to decide whether
	 * to broadcast.
	 */
	private long lastChanged;
	
	private long lastSavedChanged = 0;
	
	public final long getId() {
		return id;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getConfig() {
		return config;
	}
	
	public static boolean exists(Context context, long presetId)
	{
        boolean result = false;
        Cursor cur = ReminderDb.queryDistinct(context, "presets", null, "_id=" + presetId, null, null);
        if(cur != null)
        {
        	result = cur.getCount() > 0;        	
        	cur.close();
        }
        return result;
	}

	/**
	 * Returns two parallel arrays, ids and titles, with slot 0 reserved for the default entry (id
	 * 0, which the id constructor turns into the default id). For example, two stored presets give
	 * arrays of length 3.
	 */
	public static Object[] loadAll(Context context) {
        Cursor cursor = ReminderDb.queryDistinct(context, "presets", new String[] { "_id", "title" }, null, "LOWER(title)", null);
        if( cursor != null )
        {
        	long[] ids = new long[cursor.getCount()+1];
        	String[] titles = new String[cursor.getCount()+1];        	
        	
        	ids[0] = 0;
        	titles[0] = context.getString(R.string.Default_Preset);  
        	
        	int row = 1;
        	for (cursor.moveToFirst();  !cursor.isAfterLast();  cursor.moveToNext(),row++) 
            {
            	ids[row] = cursor.getLong(cursor.getColumnIndex("_id"));
            	titles[row] = cursor.getString(cursor.getColumnIndex("title"));              	
            }
        	if (!cursor.isClosed()) {
    			cursor.close();
    		}
        	return new Object[] { ids, titles };
        }
        else
        {
        	// Without a cursor only the default entry is returned, and new long[1] holds its id 0.
        	return new Object[] { new long[1], new String[] { context.getString(R.string.Default_Preset) } };
        }
	}
	
	public static long getDefaultId(Context context) {
		// Negative means not loaded. The stored preference also falls back to -1, so when nothing
		// is stored the preference is read again on every call.
		if(defaultPresetId < 0)
		{
			SharedPreferences prefs = context.getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
			defaultPresetId = prefs.getLong("com.zentelio.android.reminder.preset.DEFAULT_ID", -1);			
		}
		return defaultPresetId;
	}

	public static void delete(Context context, long presetId) {
		// Deletion is refused while the table has at most one row.
		if(ReminderDb.countRows(context, "presets") <= 1)
		{
			Log.w("RemindDroid", "Did not remove Preset #" + presetId + ", because it is actually the only remaining Preset.");
			return;
		}
		
		ReminderDb.delete(context, "presets", "_id=" + presetId);			
		Log.i("RemindDroid", "Removed Preset #" + presetId);
		
		long defaultId = getDefaultId(context);
		// If the deleted preset was the default, the first remaining row becomes the new default.
		if(!Preset.exists(context, defaultId))
		{
			Log.w("RemindDroid", "Default Preset does not exist anymore");
			Cursor result = ReminderDb.queryDistinct(context, "presets", null, null, null, null);
            if(result != null)
            {
            	if(result.getCount() > 0)
				{
					result.moveToFirst();
					defaultId = result.getLong(result.getColumnIndex("_id"));
					Log.w("RemindDroid", "Default Preset set to #" + defaultId);
					setDefaultId(context, defaultId);
				}
            	result.close();
            }
            Log.w("RemindDroid", "Default Preset set to #" + getDefaultId(context));
		}		
		
		ContentValues values = new ContentValues();
		values.put("preset", defaultId);
		// Reminders that used the removed preset move to the default id, which may be the one just
		// chosen; prealarms get -1 instead.
		ReminderDb.update(context, "reminders", values, "preset=" + presetId);
		
		values = new ContentValues();
		values.put("preset", -1);
		ReminderDb.update(context, "prealarms", values, "preset=" + presetId);
		
		notifyUpdated(context, presetId);
	}
	

	public static Cursor queryById(Context context, long presetId) {
		return ReminderDb.queryDistinct(context, "presets", null, "_id=" + presetId, null, null);
	}
	
	/**
	 * Returns the default preset's display string when no row matches or the query gives no
	 * cursor.
	 */
	public final static String getTitleById(Context context, long presetId) {
        Cursor cursor = ReminderDb.queryDistinct(context, "presets", null, "_id=" + presetId, null, null);
        if( cursor != null )
        {
            if(cursor.moveToFirst() && !cursor.isAfterLast())
            {
            	String title = cursor.getString(cursor.getColumnIndex("title"));
            	cursor.close();
            	return title;        
            }
            cursor.close();

        }
        return context.getString(R.string.Default_Preset);      	
	}

	public Preset(Context context, long presetId)
    {
		this.context = context;
		
		// An id of 0 stands for the default preset, as in the first entry of loadAll.
		if(presetId == 0)
			id = getDefaultId(context);
		else
			id = presetId;
		
        reload();
    }
	
	public Preset(Context context)
    {
		this.context = context;
		
		// A new preset starts with an empty alarm config and an empty title and is inserted at
		// once, so it gets a database id straight away.
		config = "<alarm></alarm>";
		title = new String();
		
		id = insert();
		
		if(!exists(this.context, getDefaultId(this.context)))	// No valid default preset yet: make this one the default.
		{
			setDefaultId(this.context, id);
		}			
    }
	
	public Preset(Preset source)
    {
		this.context = source.context;
		
		config = source.config;
		// The copy takes the config and a prefixed title; the two screen options keep their field
		// default of 0.
		title = this.context.getString(R.string.Copy_of) + " " + source.title;
		
		id = insert();	
		
		if(!exists(this.context, getDefaultId(this.context)))	// No valid default preset yet: make this one the default.
		{
			setDefaultId(this.context, id);
		}			
    }
	
	public static void setDefaultId(Context context, long id) {
		defaultPresetId = id;
		
		SharedPreferences prefs = context.getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
		prefs.edit().putLong("com.zentelio.android.reminder.preset.DEFAULT_ID", id).commit();
	}
	
	private static void notifyUpdated(Context context, long id) {
		context.sendBroadcast(new Intent("com.zentelio.android.reminder.presets.UPDATE").putExtra("_id", id));
		
	}

	public void setTitle(String title) {
		// Only a real change moves lastChanged, so a setter called with the same value does not
		// make save() broadcast.
		if(!title.equals(this.title))
			lastChanged = System.currentTimeMillis();
		this.title = title;
	}
	
	private ContentValues toValues()
	{
		ContentValues result = new ContentValues();
		result.put("title", title);
		result.put("config", config);
		result.put("opt1", screenOnOption);
		result.put("opt2", stopOnScreenOption);
		result.put("last_changed", lastChanged);
		return result;
	}
	

	
	private long insert() {
		long newId = ReminderDb.insert(context, "presets", toValues());
		notifyUpdated(context, newId);
		return newId;
	}

	public final int getScreenOnOption() {
		return screenOnOption(false);
	}
	
	/**
	 * With dontResolveDefault false, a negative stored value is replaced by the general
	 * preference, which defaults to 1. With true the raw value is returned. For example, a stored
	 * -1 gives the preference (or 1) when resolved, and -1 when raw.
	 */
	public final int screenOnOption(boolean dontResolveDefault) {
		if(dontResolveDefault || screenOnOption >= 0)
			return (int)screenOnOption;
		else
		{
			SharedPreferences prefs = context.getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
			return prefs.getInt("Preferences.NOTIFICATION_WHAT_TO_DO_WHEN_SCREEN_IS_ON", 1);
		}
	}
	

	public final void setScreenOnOption(int screenOnOption) {		
		if(screenOnOption != this.screenOnOption)
			lastChanged = System.currentTimeMillis();
		
		this.screenOnOption = screenOnOption;
	}

	public void setStopOnScreenOption(int stopOnScreenOption) {
		if(stopOnScreenOption != this.stopOnScreenOption)
			lastChanged = System.currentTimeMillis();
		
		this.stopOnScreenOption = stopOnScreenOption;
	}

	public final int stopOnScreenOption(boolean dontResolveDefault) {
		if(dontResolveDefault || this.stopOnScreenOption >= 0)
			return (int)this.stopOnScreenOption;
		else
		{
			SharedPreferences prefs = context.getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
			return prefs.getInt("Preferences.NOTIFICATION_WHAT_TO_DO_WHEN_TURNING_SCREEN_ON", 0);
		}
	}
	
	public final int getStopOnScreenOption() {
		return stopOnScreenOption(false);
	}

	public void setConfig(String config) {	
		if(!config.equals(this.config))
			lastChanged = System.currentTimeMillis();
		
		this.config = config;
	}

	public final void save() {
		// An id of -1 means the row was never inserted; any other id updates the existing row.
		if( id == -1 )
		{
			id = insert();
		}
		else
		{
			ReminderDb.update(context, "presets", toValues(), "_id=" + id);
		}
		
		 // If data has changed (since the last save)
		if( lastChanged > lastSavedChanged )
		{
			notifyUpdated(context, id);
			// The stamp is the current time, which is not earlier than lastChanged, so the next
			// save broadcasts only after a newer change.
			lastSavedChanged = System.currentTimeMillis();
		}
	}

	public void reload() {
		
		// If the row is missing, the fields keep their previous values and only an error is
		// logged.
		Cursor cur = queryById(context, id);
		if(cur != null)
		{
			if(cur.getCount() > 0)
			{
				cur.moveToFirst();
				title = cur.getString(cur.getColumnIndex("title"));
				this.config = cur.getString(cur.getColumnIndex("config"));
				this.screenOnOption = cur.getLong(cur.getColumnIndex("opt1"));
				this.stopOnScreenOption = cur.getLong(cur.getColumnIndex("opt2"));	
				this.lastChanged = cur.getLong(cur.getColumnIndex("last_changed"));
			}
			else
			{
				Log.e("RemindDroid", "Failed to load Preset #" + id + " from database: not found");
			}
			if (!cur.isClosed()) {
				cur.close();
			}
		}			
		else
		{
			Log.e("RemindDroid", "Failed to load Preset #" + id + " from database: cursor is null");
		}
		
		// Marks the loaded state as saved, so a save() right after reload does not broadcast.
		lastSavedChanged  = lastChanged;
	}
}
