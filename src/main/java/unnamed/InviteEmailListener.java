/*
 * Settings click handler that sends an ACTION_SEND intent with the invitation subject and text
 * taken from string resources. message/rfc822 is the MIME type for e-mail messages, which steers
 * the chooser toward mail apps.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import me.soltarix.R;

/**
 * Opens a mail chooser with the invitation, addressed to no one yet.
 */
class InviteEmailListener implements Preference.OnPreferenceClickListener {

	InviteEmailListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.invite_email_subject));
		intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.invite_email_text));
		intent.setType("message/rfc822");
		fragment.startActivity(Intent.createChooser(intent, "Send"));
		// True marks the click as handled.
		return true;
	}

	final SettingsFragment fragment;
}
