/*
 * Updates the preset widget's text with the picked preset, then passes the id to the widget's
 * owner if one is registered.
 */
package com.zentelio.android.reminder.presets;

final class PresetPickedListener implements PresetPickerListener {
	
	private PresetWidget p;
	
	PresetPickedListener(PresetWidget p)
	{
		this.p = p;
	}
	
	@Override
	public final void onPresetSelected(long id, String title) {					
		p.setPresetText(id, title);
		if(p.listener != null)
		{
			p.listener.onPresetPicked(id);
		}
	}
}
