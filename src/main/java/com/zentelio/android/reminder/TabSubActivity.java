package com.zentelio.android.reminder;

import android.view.MenuItem;

import com.zentelio.android.views.advanced.AdvancedActivity;

/**
 * Content tab hosted by Main; Main hands it the options menu choices of its tab.
 */
public class TabSubActivity extends AdvancedActivity {
    /**
     * Returns true if the tab handled the item.
     */
    public boolean handleMenuItem(MenuItem item) {
        // Handles nothing by default, so Main falls back to its own handling.
        return false;
    }
}
