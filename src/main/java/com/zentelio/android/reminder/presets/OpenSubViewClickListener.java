/*
 * Click handler that asks the given editor's activity to show a SavingPresetEditor for that
 * editor's preset as a new subview.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

final class OpenSubViewClickListener implements View.OnClickListener {
    final PresetEditor subView;

    OpenSubViewClickListener(PresetEditor subView) {
        this.subView = subView;
    }

    public final void onClick(View v) {
        subView.getActivity().showSubView(new SavingPresetEditor(this, subView.getActivity(), subView.preset));
    }
}
