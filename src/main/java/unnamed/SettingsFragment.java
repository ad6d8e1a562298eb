/*
 * Builds the settings screen from the preferences XML and attaches a listener to each known
 * preference, skipping any key the XML lacks. The listener classes call back into it:
 * sendFeedbackEmail for feedback and the static logout from the logout dialog.
 * refreshAccountSummaries shows the Twitter and Facebook login states and installs login
 * listeners; it requires both account preferences to exist. Logout clears the "Login" preferences,
 * closes any Facebook session, unsubscribes the user's push channel and resets the unread inbox
 * count.
 */
package unnamed;

import me.soltarix.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.facebook.Session;
import com.parse.PushService;

import me.soltarix.views.DialogWoppPreference;

public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("args", "Arguments: " + getArguments());
		
		addPreferencesFromResource(R.xml.preferences);

        Preference feedback = getPreferenceScreen().findPreference("pref_feedback");
        Preference terms = getPreferenceScreen().findPreference("pref_terms");
        Preference twitterInvite = getPreferenceScreen().findPreference("pref_invite_twitter");        
        Preference facebookInvite = getPreferenceScreen().findPreference("pref_invite_facebook");
        Preference emailInvite = getPreferenceScreen().findPreference("pref_invite_email");
        // The cast requires pref_logout to be declared as a DialogWoppPreference in the XML.
        DialogWoppPreference logout = (DialogWoppPreference) getPreferenceScreen().findPreference("pref_logout");
        
        if (feedback!=null) { 
            feedback.setOnPreferenceClickListener(new FeedbackPreferenceListener(this));
        }
        
        if (facebookInvite!=null) {
        	facebookInvite.setOnPreferenceClickListener(new InviteFacebookListener(this));
        }
    
        if (twitterInvite!=null) {
        	twitterInvite.setOnPreferenceClickListener(new InviteTwitterListener(this));
        }
        
        if (emailInvite!=null) {
        	emailInvite.setOnPreferenceClickListener(new InviteEmailListener(this));
        }

        if (terms!=null) {
            terms.setOnPreferenceClickListener(new TermsPreferenceListener(this));
        }
        
        if (logout!=null) logout.setOnDialogClickListener(new LogoutDialogListener(this));
	}

	final void sendFeedbackEmail() {
		// ACTION_SEND with type message/rfc822 inside a chooser lets the user pick a mail app;
		// only the recipient is filled in.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
		intent.setType("message/rfc822");
		startActivity(Intent.createChooser(intent, "Send"));
	}

	public static void logout(Context context) {

		// The username is read before anything is cleared because it names the push channel
		// unsubscribed below; the current user must be non-null.
		String username = WoppApi.getCurrentUser().username;
		SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		// commit writes synchronously, so the cleared login data is stored before logout returns.
		editor.commit();
		if(Session.getActiveSession()!=null){
			Session.getActiveSession().closeAndClearTokenInformation();
        }
		
		PushService.unsubscribe(context, username);  // push notifications
		
		InboxCounter.setUnreadCount(-1); // reset unread count
	}

	public void refreshAccountSummaries() {
		Preference twitter = getPreferenceScreen().findPreference("pref_twitter");
		Preference facebook = getPreferenceScreen().findPreference("pref_facebook");
		
		TwitterManager tw = new TwitterManager(getActivity());
		// Twitter shows the handle with an @ prefix, while Facebook shows the name saved under
		// facebookUsername, or an empty string if none is saved.
		if (tw.isLoggedIn()) {
			twitter.setSummary("@"+tw.getTwitterUsername());
		} else {
	       twitter.setSummary(getString(R.string.pref_twitter_summary_off));	        
		}
		
		if (Session.getActiveSession()!=null && Session.getActiveSession().isOpened()) {
			facebook.setSummary(getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("facebookUsername", ""));
		} else {
			facebook.setSummary(getString(R.string.pref_facebook_summary_off));
			// The Facebook login listener is set only while logged out; when logged in, any
			// listener set earlier stays in place.
			facebook.setOnPreferenceClickListener(new FacebookLoginPreferenceListener(this));
		}
		
		// Twitter gets its listener in both states, sharing the manager just queried.
		twitter.setOnPreferenceClickListener(new TwitterLoginPreferenceListener(this, tw));
	}

}
