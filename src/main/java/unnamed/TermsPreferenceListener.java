/*
 * Opens the terms web view from the settings screen through the hosting WoppActivity's cascade
 * launch and reports the click as handled; the cast fails if the fragment sits in another activity
 * type.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import me.soltarix.WoppActivity;
import me.soltarix.login.TermsWebView;

class TermsPreferenceListener implements Preference.OnPreferenceClickListener {

    TermsPreferenceListener(SettingsFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
	public boolean onPreferenceClick(Preference preference) {
        Intent mIntent = new Intent(fragment.getActivity(), TermsWebView.class);
        ((WoppActivity)fragment.getActivity()).launchCascadeActivity(mIntent);
        return true;
	}
	
	final SettingsFragment fragment;
}
