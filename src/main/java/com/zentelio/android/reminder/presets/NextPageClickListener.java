/*
 * Click handler that moves the editor's flipper to its next view, then calls updateSwitcherText
 * after the page has changed.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {

    private PresetEditor subView;

    NextPageClickListener(PresetEditor subView) {
        this.subView = subView;
    }

    public final void onClick(View v) {
        
        subView.flipper.showNext();
        subView.updateSwitcherText();
    }

}
