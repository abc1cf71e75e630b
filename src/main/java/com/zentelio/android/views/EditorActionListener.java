/*
 * Editor action handler for a NumberPicker's text field; returning false leaves every editor
 * action to default handling.
 */
package com.zentelio.android.views;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    private NumberPicker picker;

    EditorActionListener(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return false;
    }
}
