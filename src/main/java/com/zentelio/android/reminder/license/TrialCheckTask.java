package com.zentelio.android.reminder.license;

import a.a.a.b.b_2;
import a.a.a.d_2;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Background task for querying the trial license at the trial server.
 */
final class TrialCheckTask extends AsyncTask<Void, Integer, Void> {

	private PaypalLicenseChecker checker;

	/**
	 * Creates a task for querying the trial service.
	 * 
	 * @param checker
	 *            {@link PaypalLicenseChecker}
	 */
	TrialCheckTask(PaypalLicenseChecker checker) {
		this.checker = checker;
	}

	/* The listener is notified directly from the background thread. */
	@Override
	protected final Void doInBackground(Void... params) {
		b_2 httpClient = new a.a.a.a.c.h();
		a.a.a.b.a.h request = new a.a.a.b.a.h("https://www.trial-server.example/alarmdroid-donate/special__.php");

		long expires = 0L;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(checker.context);
		String un = pref.getString("paypal_user", "");
		String pw = pref.getString("paypal_pass", "");
		if ("".equals(un) || "".equals(pw)) {
			onProgressUpdate(1);
			return null;
		}
		try {
			List<a.a.a.g.l> paramList = new ArrayList<a.a.a.g.l>(2);
			paramList.add(new a.a.a.g.l("u", un));
			paramList.add(new a.a.a.g.l("p", pw));
			paramList.add(new a.a.a.g.l("d", checker.androidId));
			request.a(new a.a.a.b.d.a_2(paramList));
			d_2 response = httpClient.a(request);
			OutputStream output = new ByteArrayOutputStream();
			response.f().a(output);

			byte[] data = ((ByteArrayOutputStream) output).toByteArray();
			String ret = new String(data).trim();
			String[] return_=ret.split(" ");
			if(return_.length>0)
				expires = Long.parseLong(return_[0]);

			pref.edit()
					.putLong("trial_time_checked", System.currentTimeMillis())
					.putLong("trial_time_left", expires).commit();
		} catch (Exception e) {
			onProgressUpdate(2);
		}
		if (expires == 23L) {
			onProgressUpdate(0);
		} else if (expires == -1L){
			onProgressUpdate(2);
		} else if (expires == 1L) {
			onProgressUpdate(3);
		} else {
			onProgressUpdate(1);
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		if (values.length > 0) {
			switch (values[0]) {
			case 0:
				checker.listener.onFullLicense();
				break;
			case 1:
				checker.listener.onTrialActive();
				break;
			case 2:
				checker.listener.onCheckFailed();
				break;
			case 3:
				checker.listener.onTrialExpiring();
				break;

			default:
				break;
			}
		}
	}
}
