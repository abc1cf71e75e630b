/*
 * Callback for activity results, which AdvancedActivity forwards to its top subview.
 */
package com.zentelio.android.views.advanced;

import android.content.Intent;

public abstract interface ActivityResultListener {
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
