/*
 * On a preference click, builds a Facebook share manager on the fragment's activity, sends app
 * requests through it, and reports the click as handled.
 */
package unnamed;

import android.preference.Preference;

class InviteFacebookListener implements Preference.OnPreferenceClickListener {

	InviteFacebookListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		FacebookShareManager fb = new FacebookShareManager(fragment.getActivity());
    	fb.sendAppRequests();
    	return true;
	}

	final SettingsFragment fragment;
}
