/*
 * Forwards a click on the feedback preference to its settings fragment's email method and returns
 * true to mark the click consumed.
 */
package unnamed;

import android.preference.Preference;

class FeedbackPreferenceListener implements Preference.OnPreferenceClickListener {

	FeedbackPreferenceListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        fragment.sendFeedbackEmail();
        return true;
	}

	final SettingsFragment fragment;
}
