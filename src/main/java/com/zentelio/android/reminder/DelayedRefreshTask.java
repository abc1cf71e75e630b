package com.zentelio.android.reminder;

final class DelayedRefreshTask implements Runnable
{
	private ShowAdsRunnable owner;

	DelayedRefreshTask(ShowAdsRunnable showAdsRunnable)
	{
		owner=showAdsRunnable;
	}

	/**
	 * Shows the purchase button among the dock bar's extra icons.
	 */
	public final void run()
	{
		owner.dockBar.extraIcons.showChild(owner.dockBar.purchaseButton);
	}
}
