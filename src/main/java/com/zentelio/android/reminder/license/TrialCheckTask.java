/*
 * Checks the license or trial status against a remote HTTP endpoint off the main thread. It posts
 * the stored credentials and the Android id, saves the number returned in shared preferences, and
 * maps that number to one of the four LicenseCallback outcomes. The mapping goes through the codes
 * 0 to 3 handled in onProgressUpdate.
 */
package com.zentelio.android.reminder.license;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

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
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost request = new HttpPost("https://www.trial-server.example/alarmdroid-donate/special__.php");

		long expires = 0L;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(checker.context);
		String un = pref.getString("paypal_user", "");
		String pw = pref.getString("paypal_pass", "");
		// An empty user name or password skips the request entirely and reports code 1,
		// onTrialActive, with nothing saved.
		if ("".equals(un) || "".equals(pw)) {
			onProgressUpdate(1);
			return null;
		}
		try {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>(2);
			paramList.add(new BasicNameValuePair("u", un));
			paramList.add(new BasicNameValuePair("p", pw));
			paramList.add(new BasicNameValuePair("d", checker.androidId));
			request.setEntity(new UrlEncodedFormEntity(paramList));
			HttpResponse response = httpClient.execute(request);
			OutputStream output = new ByteArrayOutputStream();
			response.getEntity().writeTo(output);

			byte[] data = ((ByteArrayOutputStream) output).toByteArray();
			// The response is decoded with the platform default charset and trimmed, and only its
			// first space-separated token is used: for example, "23 ok" gives expires 23. A blank
			// or non-numeric token makes parseLong throw, which is reported as code 2.
			String ret = new String(data).trim();
			String[] return_=ret.split(" ");
			if(return_.length>0)
				expires = Long.parseLong(return_[0]);

			// Both preferences are written only after a successful parse; commit writes
			// synchronously on this background thread.
			pref.edit()
					.putLong("trial_time_checked", System.currentTimeMillis())
					.putLong("trial_time_left", expires).commit();
		} catch (Exception e) {
			// Any failure, such as a network error, a null entity or a parse error, reports code
			// 2, onCheckFailed, and leaves the saved preferences unchanged.
			onProgressUpdate(2);
			return null;
		}
		// Mapping: 23 gives code 0 (onFullLicense), -1 gives 2 (onCheckFailed), 1 gives 3
		// (onTrialExpiring), and any other value, such as 0 or 500, gives 1 (onTrialActive).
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
		// Only the first value is read, and codes outside 0 to 3 are ignored.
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
