/*
 * Switches the preferences screen to the page of the clicked tab button and highlights that
 * button.
 */
package com.zentelio.android.reminder.preferences;

import android.view.View;

final class TabSwitchClickListener implements View.OnClickListener {

	private TabPreferences parent;

	TabSwitchClickListener(TabPreferences parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		int sel = -1;
		// Matches by identity; a view that is not one of tabButtons leaves sel at -1.
		for (int i=0; i<parent.tabButtons.length && sel < 0; i++)
			if (parent.tabButtons[i]==v)
				sel = i;
		
		// Does nothing for an unknown view, an index without a page or the tab already shown, so
		// there is no needless fade.
		if (sel >= 0 && sel<parent.tabViews.length && sel != parent.currentTab){
			parent.viewSwitcher.setCurrentChild(parent.tabViews[sel]);
			parent.currentTab = sel;
			parent.updateTabButtons();
		}
	}
}
