/*
 * Binder callback handed to the license service: each call is passed unchanged to the listener of
 * the owning MarketLicenseChecker, which is read at the moment of the call.
 */
package com.zentelio.android.reminder.license;

final class LicenseCallbackForwarder extends LicenseCallbackStub {

	private MarketLicenseChecker manager;

	LicenseCallbackForwarder(MarketLicenseChecker manager) {
		this.manager = manager;
	}

	@Override
	public final void onLicensed() {
		manager.listener.onLicensed();
	}

	@Override
	public final void onMessage(String msg) {
		manager.listener.onMessage(msg);
	}

	@Override
	public final void onUnavailable() {
		manager.listener.onUnavailable();
	}
}
