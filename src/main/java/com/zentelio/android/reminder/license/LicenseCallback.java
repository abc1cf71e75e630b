/*
 * Receives one of the four outcomes of the check run by TrialCheckTask.
 */
package com.zentelio.android.reminder.license;

public interface LicenseCallback {
    void onCheckFailed();
    void onTrialActive();
    void onTrialExpiring();
    void onFullLicense();
}
