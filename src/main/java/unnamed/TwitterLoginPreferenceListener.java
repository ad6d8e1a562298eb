/*
 * Forwards a settings preference click to TwitterManager.openLoginScreen, which picks the app or
 * the web login. Returning true means the preference takes no further default action.
 */
package unnamed;

import android.preference.Preference;

/**
 * Sends a preference click to the TwitterManager's login screen. Returning true marks the click as
 * handled.
 */
class TwitterLoginPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    private final TwitterManager callback;

    TwitterLoginPreferenceListener(SettingsFragment settingsFragment, TwitterManager loginCallback) {
        fragment = settingsFragment;
        callback = loginCallback;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        callback.openLoginScreen();
        return true;
    }
}
