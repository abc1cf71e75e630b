/*
 * Opens a chooser to send a plain-text email to the address in the email string resource. The
 * subject is the app name followed by the suffix given at construction, and the body comes from a
 * preset string.
 */
package com.zentelio.android.reminder;

import android.content.Intent;
import android.view.View;

final class FeedbackEmailListener implements View.OnClickListener {
	private final String subjectSuffix;
	private TabAbout activity;

	FeedbackEmailListener(TabAbout RemindDroid, String subjectSuffix) {
		this.activity=RemindDroid;
		this.subjectSuffix=subjectSuffix;
	}

	public final void onClick(View v) {
		Intent emailer = new Intent(Intent.ACTION_SEND);
		emailer.setType("text/plain");
		emailer.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { activity.getString(R.string.email) });
		emailer.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + subjectSuffix);
		emailer.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.send_mail_content));
		// Wrapping the intent in a chooser lets the user pick which app sends the mail.
		activity.startActivity(Intent.createChooser(emailer, activity.getString(R.string.send_mail_title)));
	}
}
