/*
 * Runnable that makes the dock bar's purchase button and extra icons visible again, through the
 * owning ShowAdsRunnable.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class DelayedRefreshTask implements Runnable
{
	private ShowAdsRunnable owner;

	DelayedRefreshTask(ShowAdsRunnable showAdsRunnable)
	{
		owner=showAdsRunnable;
	}

	public final void run()
	{
		owner.dockBar.purchaseButton.setVisibility(View.VISIBLE);
		owner.dockBar.extraIcons.setVisibility(View.VISIBLE);
	}
}
