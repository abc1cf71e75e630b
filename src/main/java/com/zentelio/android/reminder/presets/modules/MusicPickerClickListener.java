/*
 * Click handler that asks the system for any audio content through a chooser whose title comes
 * from a string resource.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zentelio.android.reminder.R;

final class MusicPickerClickListener implements View.OnClickListener {
	private SoundModuleEditor editor;

	MusicPickerClickListener(SoundModuleEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		String chooserTitle;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		chooserTitle = editor.getContext().getString(com.zentelio.android.reminder.R.string.select_music_title);
		try {
			// Request code 1 is what the activity's result callback receives for this pick; if the
			// launch fails, it is only logged.
			editor.getActivity().startActivityForResult(Intent.createChooser(intent, chooserTitle), 1);
		} catch (Exception e) {
			Log.e("RemindDroid", "Failed to start music picker activity");
		}
	}
}
