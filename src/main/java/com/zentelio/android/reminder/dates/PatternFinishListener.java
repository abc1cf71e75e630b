/*
 * Refreshes the patterns once the pattern editor subview reports that it has finished, by calling
 * updatePatterns on the owner of the OpenPatternEditorListener it was built with.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

/**
 * Refreshes the pattern summary once the pattern editor closes.
 */
final class PatternFinishListener implements SubviewFinishListener
{
    private OpenPatternEditorListener owner;

    PatternFinishListener(OpenPatternEditorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(Subview subview) {
        owner.owner.updatePatterns();

    }
}
