package com.zentelio.android.reminder.license;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

/**
 * Class for managing connection to the license check service.
 *
 */
public final class MarketLicenseChecker {

    /* Context. */
    private Context context = null;

    /* Listener to callback. */
    LicenseCallback2 listener = null;

    /* Service connected? */
    boolean connected = false;

    /* Interface to the license check service. */
    LicenseService service = null;

    /* Connection to the license check service. */
    private ServiceConnection connection = new LicenseConnection(this);

    /* Callback to forward to listener. */
    LicenseCallback3 callback = new LicenseCallbackForwarder(this);

    /**
     * Creates a manager for querying the license service.
     *
     * @param context Local context.
     * @param listener Listener for responses.
     */
    public MarketLicenseChecker(Context context, LicenseCallback2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Requests the license.
     */
    public final void check() {
        // Reuses an existing binding. Otherwise it binds to the service restricted to its package,
        // and the check then runs from onServiceConnected.
        if (service != null) {
            try {
                service.checkLicense(callback);
            } catch (RemoteException e) {
                Log.e("RemindDroid", e.getMessage(), e);
            }
        } else if (!context.bindService(new Intent(
                "com.zentelio.android.reminder.pro.ILicenseCheckService")
                .setPackage("com.zentelio.android.reminder.pro"),
                connection, Context.BIND_AUTO_CREATE)) {
            // bindService returns false when no matching service is found, so the listener hears
            // unavailable at once.
            this.listener.onUnavailable();
        }
    }

    /**
     * Disconnects from the license check service.
     */
    public final void disconnect() {
        // A second call finds connection null and returns without unbinding again.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }
}
