/*
 * Listener for MarketLicenseChecker results, called by LicenseCallbackForwarder and
 * LicenseConnection.
 */
package com.zentelio.android.reminder.license;

public interface LicenseCallback2 {

	void onLicensed();

	void onUnavailable();

	void onMessage(String msg);
}
