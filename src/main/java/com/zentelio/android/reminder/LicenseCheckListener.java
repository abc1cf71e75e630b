/*
 * Handles the result of the Market license check for Main. A valid license shows the content
 * unless the activity is finishing and stores premium_market as true. An unavailable one stores
 * false, sets noML and, unless finishing, starts the PayPal check or shows ads when noDonation is
 * set. Errors are only logged.
 */
package com.zentelio.android.reminder;

import android.util.Log;

import com.zentelio.android.reminder.license.LicenseCallback2;

final class LicenseCheckListener implements LicenseCallback2 {
    private Main main;

    LicenseCheckListener(Main mainActivity) {
        main = mainActivity;
    }

    public final void onLicensed() {
        if (!main.isFinishing()) {
            main.showContent();
        }

        Log.d("RemindDroid", "License validated.");
        main.prefs.edit().putBoolean("premium_market", true).commit();
    }

    public final void onMessage(String s) {
        Log.d("RemindDroid", "Application error while checking the Market license: " + s);
    }

    public final void onUnavailable() {
        Log.d("RemindDroid", "No ML");
        main.prefs.edit().putBoolean("premium_market", false).commit();
        main.noML = true;

        if (!main.isFinishing()) {
            if (!main.noDonation)
                main.getPaypalLicense().runCheck();
            else
                main.showAds();

        }

    }
}
