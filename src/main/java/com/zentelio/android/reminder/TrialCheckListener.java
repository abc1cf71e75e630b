package com.zentelio.android.reminder;

import com.zentelio.android.reminder.license.LicenseCallback;

/**
 * Answer of the trial check: a full licence or a running trial shows the content; a failed check
 * shows ads and keeps the check from running again.
 */
final class TrialCheckListener implements LicenseCallback {
    private Main main;

    TrialCheckListener(Main mainActivity) {
        main = mainActivity;
    }

    public final void onFullLicense() {
        // A Main that is finishing gets nothing posted.
        if (!main.isFinishing())
            main.showContent();
    }

    public final void onTrialActive() {
        if (!main.isFinishing())
            main.showContent();
    }

    public final void onTrialExpiring() {
        if (!main.isFinishing())
            main.showContent();
    }

    public final void onCheckFailed() {
        // Set even while Main is finishing, and before the ads are posted.
        main.noDonation = true;
        if (!main.isFinishing())
            main.showAds();
    }
}
