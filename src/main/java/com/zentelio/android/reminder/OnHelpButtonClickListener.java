/*
 * Opens the help dialog of the HelpButton it was built with on every click.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnHelpButtonClickListener implements View.OnClickListener {
    private HelpButton button;

    OnHelpButtonClickListener(HelpButton helpbutton) {
        button = helpbutton;
    }

    public final void onClick(View v) {
        button.showHelpDialog();
    }
}
