/*
 * Applies a picked repeat interval. It stores the interval on the shared date model, recomputes
 * the model in the background, refreshes the every button, and commits the number under
 * "repeating_every" in the private "prefs" preferences.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnNumberSetListener;

final class RepeatEveryListener implements OnNumberSetListener {
	private CountClickListener _owner;

	RepeatEveryListener(CountClickListener owner) {
		_owner = owner;
	}

	@Override public final void onNumberSet(int number)
	{
		_owner.editor.dateModel.setRepeatingEvery(number);
		_owner.editor.dateModel.refreshAsync();
		_owner.editor.updateEveryButton();
		_owner.editor.getContext().getSharedPreferences("prefs", android.content.Context.MODE_PRIVATE).edit().putInt("repeating_every", number).commit();
	}
}
