package com.zentelio.android.reminder;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Handles automatic backup and restore of the application's data.
 */
public class BackupAgent extends BackupAgentHelper {
	
	/**
	 * We just want to backup the two files that this application
	 * operates. These are the database.bak and the preferences
	 * file prefs_general.xml 
	 * 
	 */
	@Override
	public void onCreate() {

		// The helper keys "myfiles" and "myprefs" identify the data in existing backups and must
		// stay the same for restores to match.
		Log.i("RemindDroid", "Creating backup helper");
		addHelper("myfiles", new FileBackupHelper(this, "database.bak"));
		addHelper("myprefs", new SharedPreferencesBackupHelper(this, "prefs_general"));
	}
	
	
	/**
	 * Before the backup runs, the database is copied to "database.bak" in the
	 * files directory so that the file helper can back it up.
	 */
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
		
		// Holding ReminderDb.lock keeps the database from changing while it is copied.
		synchronized (ReminderDb.lock) {
			Log.i("RemindDroid", "Running backup");
			
			// We have to backup the database first
			ReminderUtils.copyFile(getDatabasePath("database"), new File(getFilesDir(), "database.bak"));
			
			// This call must come after the copy, so the helper backs up the current snapshot.
			super.onBackup(oldState, data, newState);
		}
		
	}
	
	/**
	 * On restoring only "database.bak" comes back, so it is copied over the
	 * database afterwards. See also
	 * {@link BackupAgent#onBackup(ParcelFileDescriptor, BackupDataOutput, ParcelFileDescriptor)}
	 */
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		synchronized (ReminderDb.lock) {
			Log.i("RemindDroid", "Restoring backup");
			// The files are restored first, and then database.bak replaces the live database.
			super.onRestore(data, appVersionCode, newState);
			
			// We have to restore the database now
			ReminderUtils.copyFile(new File(getFilesDir(), "database.bak"), getDatabasePath("database"));
			// Other components are told to rebuild their state from the restored data.
			sendBroadcast(new Intent("com.zentelio.android.reminder.REACTIVATE_MANUALLY"));
		}
	}

}
