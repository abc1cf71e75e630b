package com.zentelio.android.reminder.license;

import android.content.Context;
import android.provider.Settings;

/**
 * Class for querying the trial service.
 * 
 */
public final class PaypalLicenseChecker {

	/* Context. */
	final Context context;

	/* Listener to callback. */
	final LicenseCallback listener;

	/** Android id. */
	final String androidId;

	/**
	 * Creates a manager for querying the trial service.
	 * 
	 * @param context
	 *            Local context.
	 * @param listener
	 *            Listener for responses.
	 */
	public PaypalLicenseChecker(Context context, LicenseCallback listener) {
		this.context = context;
		this.listener = listener;
		// Read once here and sent as field d with every trial check.
		this.androidId = Settings.Secure.getString(this.context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Requests the trial status.
	 */
	public final void runCheck() {
		// Each call starts a new task; results arrive only through the listener.
		new TrialCheckTask(this).execute();
	}
}
