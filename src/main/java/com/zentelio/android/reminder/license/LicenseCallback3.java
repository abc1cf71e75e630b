/*
 * Binder form of the license callback; each method declares RemoteException because its calls can
 * cross process boundaries.
 */
package com.zentelio.android.reminder.license;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicenseCallback3 extends IInterface {
    void onLicensed() throws RemoteException;
    void onUnavailable() throws RemoteException;
    void onMessage(String message) throws RemoteException;
}
