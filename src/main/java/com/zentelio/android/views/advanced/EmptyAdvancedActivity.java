/*
 * An AdvancedActivity that sets the empty_advanced_activity layout; the switcher is then found
 * through onContentChanged.
 */
package com.zentelio.android.views.advanced;

import android.os.Bundle;

import com.zentelio.android.R;

public class EmptyAdvancedActivity extends AdvancedActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_advanced_activity);
    }
}
