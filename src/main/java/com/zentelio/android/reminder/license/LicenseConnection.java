/*
 * ServiceConnection of MarketLicenseChecker: once bound, it stores a LicenseService for the binder
 * and at once asks it to check the license with the checker's callback. On disconnect it clears
 * the stored service.
 */
package com.zentelio.android.reminder.license;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

final class LicenseConnection implements ServiceConnection {
	private MarketLicenseChecker manager;

	LicenseConnection(MarketLicenseChecker manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		manager.connected = true;
		LicenseService licenseService;
		if (service == null) {
			licenseService = null;
		} else {
			IInterface local = service.queryLocalInterface("com.zentelio.android.reminder.pro.ILicenseCheckService");
			// A binder from the same process yields the local object directly; otherwise calls go
			// through LicenseServiceProxy as Binder transactions.
			licenseService = ((local != null) && (local instanceof LicenseService)) ? ((LicenseService) local) : (new LicenseServiceProxy(service));
		}
		manager.service = licenseService;
		try {
			manager.service.checkLicense(manager.callback);
		} catch (RemoteException e) {
			Log.e("RemindDroid", e.getMessage(), e);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		manager.service = null;
		// connected is only ever set to true, in onServiceConnected, so onUnavailable fires only
		// when a disconnect comes before any connection.
		if (!manager.connected) {
			manager.listener.onUnavailable();
		}
	}
}
