/*
 * Callback from the dock: tab clicks pass an index from 0 to 3, and the purchase button calls
 * onPurchaseClicked.
 */
package com.zentelio.android.reminder;

public interface DockBarListener {
    public abstract void onTabSelected(int i);

    public abstract void onPurchaseClicked();
}
