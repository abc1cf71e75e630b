package com.zentelio.android.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Switches Main to the tab given by EXTRA_TAB, or to tab 0 without it.
 */
final class SwitchTabReceiver extends BroadcastReceiver {
    private Main main;

    SwitchTabReceiver(Main mainActivity) {
        main = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The index is not checked here; Main remembers only 0 and 1 as the content tab.
        main.onTabSelected(intent.getIntExtra(Main.EXTRA_TAB, 0));
    }
}
