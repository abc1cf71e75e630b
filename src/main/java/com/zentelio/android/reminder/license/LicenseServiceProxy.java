/*
 * Client-side proxy that turns LicenseService calls into Binder transactions on a remote binder.
 * It uses code 1 for checkLicense and code 2 for release, with the descriptor that
 * LicenseServiceStub checks.
 */
package com.zentelio.android.reminder.license;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LicenseServiceProxy implements LicenseService {
    private IBinder remote;

    LicenseServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public final int checkLicense(LicenseCallback3 callback) throws RemoteException {
        Parcel source = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            source.writeInterfaceToken("com.zentelio.android.reminder.pro.ILicenseCheckService");
            // The callback travels as its binder; null is written as null, and the stub turns that
            // back into a null callback.
            source.writeStrongBinder(((callback != null) ? callback.asBinder() : null));
            remote.transact(1, source, reply, 0);
            // readException rethrows an exception written by the remote side; the status int
            // follows that header, so the two reads must stay in this order.
            reply.readException();
            int status = reply.readInt();
            return status;
        } finally {
            // The finally block recycles both parcels even when transact or readException throws.
            reply.recycle();
            source.recycle();
        }
    }

    public final void release() throws RemoteException {
        Parcel source = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            source.writeInterfaceToken("com.zentelio.android.reminder.pro.ILicenseCheckService");
            remote.transact(2, source, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            source.recycle();
        }
    }

    public final IBinder asBinder() {
        return remote;
    }
}
