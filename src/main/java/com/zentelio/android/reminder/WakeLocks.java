package com.zentelio.android.reminder;

import android.os.PowerManager;
import android.util.Log;

/**
 * Counts how many locks it has acquired minus released, for the log only.
 */
public final class WakeLocks {

    private static int lockCount = 0;

    /**
     * Just like invoking {@link PowerManager.WakeLock#acquire()} but with logging
     */
    public static synchronized void acquire(PowerManager.WakeLock wakeLock) {
        // Skips locks already held, so a lock is acquired once and the count rises once per real
        // acquire.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
            lockCount++;
            Log.d("RemindDroid", "[" + lockCount + "] WL aquired");
        }
    }

    /**
     * Just like invoking {@link android.os.PowerManager.WakeLock#release()} but with logging
     */
    public static synchronized void release(PowerManager.WakeLock wakeLock) {
        // Releasing an unheld lock is skipped, keeping the count from dropping for a no-op.
        if (wakeLock.isHeld()) {
            wakeLock.release();
            lockCount--;
            Log.d("RemindDroid", "[" + lockCount + "] WL released");
        }
    }
}
