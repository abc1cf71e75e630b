/*
 * Applies the repeating unit picked from a list dialog. It closes the dialog, sets the unit on the
 * editor's date model, refreshes the editor's interval and pattern views, and saves the choice.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.content.DialogInterface;

final class RepeatUnitClickListener implements DialogInterface.OnClickListener {
	private UnitChoiceClickListener host;
	RepeatUnitClickListener(UnitChoiceClickListener host) {
		this.host = host;
	}
	@Override
	public final void onClick(DialogInterface dialog, int itemClicked) {
		dialog.dismiss();
		
		
		host.editor.dateModel.setRepeatingUnit(itemClicked);
		host.editor.dateModel.refreshAsync();
		host.editor.updateIntervalUnits();
		host.editor.updatePatterns();
		// The clicked item's position is stored as repeating_unit in the prefs file.
		host.editor.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("repeating_unit", itemClicked).commit();
	}
}
