package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

/**
 * Bridges a subview's finish to its owner by reading the host's month mask.
 */
final class PeriodCallback implements SubviewFinishListener
{
    private OpenBdSubViewListener owner;

    PeriodCallback(OpenBdSubViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(Subview subview) {
        owner.host.getMonthOfYear();

    }
}
