/*
 * Settings click handler that starts LoginFacebookActivity through the host WoppActivity's cascade
 * launcher, passing request code 1.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import me.soltarix.WoppActivity;
import me.soltarix.login.LoginFacebookActivity;

/**
 * Opens the Facebook login screen from settings. The host activity must be a WoppActivity, or the
 * cast below throws ClassCastException.
 */
class FacebookLoginPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    FacebookLoginPreferenceListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference current) {
        Intent i = new Intent(fragment.getActivity(), LoginFacebookActivity.class);
        ((WoppActivity) fragment.getActivity()).launchCascadeActivity(i, 1);
        // Returning true marks the click as handled, so the preference's default handling does not
        // also run.
        return true;
    }
}
