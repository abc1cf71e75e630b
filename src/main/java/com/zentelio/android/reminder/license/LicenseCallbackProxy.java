/*
 * Client-side Binder proxy for the licence callback. Each callback method obtains two Parcels,
 * writes the interface token (and the message, only for code 3) and makes a blocking transact with
 * flags 0 to the remote binder. readException then rethrows any exception the remote side wrote
 * into the reply. Both Parcels are recycled in finally, even when the call throws.
 */
package com.zentelio.android.reminder.license;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LicenseCallbackProxy implements LicenseCallback3 {
    private IBinder remote;

    LicenseCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    private void call(int code, String message) throws RemoteException {
        Parcel source = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            source.writeInterfaceToken("com.zentelio.android.reminder.pro.ILicenseCheckCallback");
            // Only onMessage (code 3) carries a payload; codes 1 and 2 send just the token.
            if (code == 3)
                source.writeString(message);
            remote.transact(code, source, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            source.recycle();
        }
    }

    public final void onLicensed() throws RemoteException {
        call(1, null);
    }

    public final void onUnavailable() throws RemoteException {
        call(2, null);
    }

    public final void onMessage(String message) throws RemoteException {
        call(3, message);
    }

    public final IBinder asBinder() {
        return remote;
    }
}
