/*
 * Service side of LicenseService: it unpacks Binder transactions, calls the abstract checkLicense
 * and release, and writes the results in the layout that LicenseServiceProxy reads, an exception
 * header followed by any result.
 */
package com.zentelio.android.reminder.license;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseServiceStub extends Binder implements LicenseService {

	public LicenseServiceStub() {
		attachInterface(this, "com.zentelio.android.reminder.pro.ILicenseCheckService");
	}

	public boolean onTransact(int code, Parcel source, Parcel reply, int flags) throws RemoteException {
		boolean success = true;

		switch (code) {
		case 1:
		    source.enforceInterface("com.zentelio.android.reminder.pro.ILicenseCheckService");
		    IBinder binderCallback = source.readStrongBinder();
		    LicenseCallback3 callback;
		    // A null binder from the proxy becomes a null callback passed to checkLicense.
		    if (binderCallback == null) {
		        callback = null;
		    } else {
		        IInterface local = binderCallback.queryLocalInterface("com.zentelio.android.reminder.pro.ILicenseCheckCallback");
		        // A callback binder from the same process yields its local LicenseCallback3; one
		        // from another process is wrapped in LicenseCallbackProxy.
		        callback = ((local != null) && (local instanceof LicenseCallback3)) ? ((LicenseCallback3) local) : (new LicenseCallbackProxy(binderCallback));
		    }
		    int status = checkLicense(callback);
		    // Header first and then the status, the order in which LicenseServiceProxy reads them.
		    reply.writeNoException();
		    reply.writeInt(status);
		    break;
		case 2:
		    source.enforceInterface("com.zentelio.android.reminder.pro.ILicenseCheckService");
		    release();
		    reply.writeNoException();
		    break;
		case 1598968902:
		    // Answered with the descriptor alone, with no token check or header.
		    reply.writeString("com.zentelio.android.reminder.pro.ILicenseCheckService");
		    break;
		default:
			success = super.onTransact(code, source, reply, flags);
			break;
		}
		return success;
	}
}
