/*
 * Dialog click handler that closes the dialog and reports the chosen entry's id and title. It
 * looks them up by index in arrays parallel to the shown list, such as the ones from
 * Preset.loadAll.
 */
package com.zentelio.android.reminder.presets;

import android.content.DialogInterface;

final class PresetChoiceClickListener implements DialogInterface.OnClickListener {

	private final long[] ids;
	private final String[] titles;
	private final PresetPickerListener listener;
	
	PresetChoiceClickListener(PresetPickerListener listener, long[] ids, String[] titles)
	{
		this.listener = listener;
		this.ids = ids;
		this.titles = titles;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();			
		if(listener != null)
		{
			listener.onPresetSelected(ids[which], titles[which]);
		}
	}
}
