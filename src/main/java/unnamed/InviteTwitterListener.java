/*
 * Opens the Twitter friend-invite screen from a settings preference, but only while the Twitter
 * manager reports a logged-in user; otherwise it shows a long toast asking the user to log in to
 * Twitter first.
 */
package unnamed;

import me.soltarix.R;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import me.soltarix.InviteFriendsTwActivity;
import me.soltarix.WoppActivity;

class InviteTwitterListener implements Preference.OnPreferenceClickListener {

	InviteTwitterListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        Intent mIntent = new Intent(fragment.getActivity(), InviteFriendsTwActivity.class);
        TwitterManager tw = new TwitterManager(fragment.getActivity());
        // The intent is built before this check but launched only in the logged-in branch, and the
        // cast requires the fragment to be hosted by a WoppActivity.
        if (tw.isLoggedIn()) {
        	((WoppActivity)fragment.getActivity()).launchCascadeActivity(mIntent);  
        } else {
        	Toast.makeText(fragment.getActivity(), R.string.loginTwitterFirst, Toast.LENGTH_LONG).show();
        }
        return true;
	}

	final SettingsFragment fragment;
}
