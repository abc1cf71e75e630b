/*
 * Receiving side of the license callback: it decodes Binder transactions into calls on the
 * abstract LicenseCallback3 methods. Codes 1, 2 and 3 map to onLicensed, onUnavailable and
 * onMessage, so a sender must use these codes. Each of them checks the interface token before
 * acting and writes a no-exception header afterwards.
 */
package com.zentelio.android.reminder.license;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseCallbackStub extends Binder implements LicenseCallback3 {
	public LicenseCallbackStub() {
		// Registering the descriptor lets queryLocalInterface return this object within the same
		// process, so such callers skip parceling.
		attachInterface(this, "com.zentelio.android.reminder.pro.ILicenseCheckCallback");
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel source, Parcel reply, int flags) throws RemoteException {
		boolean success = true;

		switch (code) {
		case 1:
		    source.enforceInterface("com.zentelio.android.reminder.pro.ILicenseCheckCallback");
		    onLicensed();
		    reply.writeNoException();
		    break;
		case 2:
		    source.enforceInterface("com.zentelio.android.reminder.pro.ILicenseCheckCallback");
		    onUnavailable();
		    reply.writeNoException();
		    break;
		case 3:
		    source.enforceInterface("com.zentelio.android.reminder.pro.ILicenseCheckCallback");
		    // The message is the only payload, read right after the interface token.
		    String message = source.readString();
		    onMessage(message);
		    reply.writeNoException();
		    break;
		// Answered with the descriptor string alone, with no token check and no exception header.
		case 1598968902:
		    reply.writeString("com.zentelio.android.reminder.pro.ILicenseCheckCallback");
		    break;
		default:
			// Unknown codes fall back to Binder's default handling and its return value.
			success = super.onTransact(code, source, reply, flags);
			break;
		}
		return success;
	}
}
