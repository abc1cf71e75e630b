/*
 * Wraps one SQLite database held in static fields: getDatabase opens it through a DatabaseHelper
 * on first use and reopens it if it was closed, and every method works on that shared connection.
 * Writes and most queries hold the static lock while they call SQLiteDatabase, but the Cursors
 * they return are used outside it and must be closed by the caller. Selections are raw SQL with no
 * arguments, except in the query overload that takes selectionArgs.
 */
package com.zentelio.android.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ReminderDb {

    /**
     * Built once from the first Context passed in; contexts given later do not replace it.
     */
    private static DatabaseHelper dbHelper;
    private static SQLiteDatabase database;
    /**
     * Shared monitor for the database calls; it is public, so other code can synchronize on the
     * same object.
     */
    public static final Object[] lock = new Object[0];

    /**
     * Counts every row of the table; a null cursor gives 0.
     */
    public static int countRows(Context context, String tableName) {
        Cursor c = getDatabase(context).query(tableName, new String[]{}, null, null, null, null, null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }

        return count;
    }

    /**
     * Returns the number of rows changed; a null selection updates every row.
     */
    public static int update(Context context, String tableName, ContentValues contentValues, String selection) {
        synchronized (lock) {
            return getDatabase(context).update(tableName, contentValues, selection, null);
        }
    }

    public static int delete(Context context, String tableName, String selection) {
        synchronized (lock) {
            return getDatabase(context).delete(tableName, selection, null);
        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase reports an error.
     */
    public static long insert(Context context, String tableName, ContentValues values) {
        synchronized (lock) {
            return getDatabase(context).insert(tableName, null, values);
        }
    }

    public static Cursor query(Context context, String tableName, String[] projection, String selection, String sortOrder) {
        synchronized (lock) {
            return getDatabase(context).query(tableName, projection, selection, null, null, null, sortOrder);
        }
    }

    /**
     * Like query, with the values of the selection's placeholders in selectionArgs.
     */
    public static Cursor query(Context context, String tableName, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        synchronized (lock) {
            return getDatabase(context).query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    /**
     * limit is an SQL LIMIT string, e.g. "10" for at most ten rows.
     */
    public static Cursor queryLimited(Context context, String tableName, String[] projection,
                                     String selection, String sortOrder, String limit) {
        synchronized (lock) {
            return getDatabase(context).query(tableName, projection, selection, null, null, null, sortOrder, limit);
        }
    }

    /**
     * The open check and the reopen run under the lock, so two threads can't both create the
     * connection; the field is returned after the lock is released.
     */
    private static SQLiteDatabase getDatabase(Context context) {
        synchronized (lock) {
            if (database == null || !database.isOpen()) {
                if (dbHelper == null) {
                    dbHelper = new DatabaseHelper(context);
                }
                database = dbHelper.getWritableDatabase();
            }
        }
        return database;
    }

    /**
     * Passes distinct=true with no grouping, so rows that repeat in the projection come back once;
     * ReactivationTask uses it to list date ids.
     */
    public static Cursor queryDistinct(Context context, String tableName, String[] projection, String whereClause, String sortOrder, String limit) {
        synchronized (lock) {
            return getDatabase(context).query(true, tableName, projection, whereClause, null, null, null, sortOrder, limit);
        }
    }

    /**
     * Fetches at most one row (limit "1") and reports whether any matched; with a null selection
     * it is true for any non-empty table.
     */
    public static boolean exists(Context context, String tableName, String selection) {
        Cursor c = getDatabase(context).query(tableName, new String[]{}, selection, null, null, null, null, "1");
        boolean exists = false;
        if (c != null) {
            exists = c.getCount() > 0;
            c.close();
        }
        return exists;
    }
}
