/*
 * Binder interface of the license check service: checkLicense takes a callback and returns an int
 * status, and release returns nothing.
 */
package com.zentelio.android.reminder.license;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicenseService extends IInterface {
    public int checkLicense(LicenseCallback3 callback) throws RemoteException;
    public void release() throws RemoteException;
}
