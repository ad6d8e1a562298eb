/*
 * Completes the web OAuth login for LoginTwitterActivity off the main thread. It trades the stored
 * request token and the verifier for an access token, reads the account, and writes the ids,
 * tokens and screen name to the activity's preferences with isSync false. A first login with no
 * stored username also fills in the profile and loads it on the UI thread; otherwise the activity
 * finishes with result -1.
 */
package unnamed;

import android.content.SharedPreferences;

import me.soltarix.login.LoginTwitterActivity;

import twitter4j.Twitter;
import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Trades the verifier for the access token on a background thread and stores the account in the
 * activity's preferences, as TwitterLoginThread does for the Twitter app.
 */
public class TwitterAccessTokenThread extends Thread
{
    final LoginTwitterActivity activity;
    private final String verifier;

    public TwitterAccessTokenThread(LoginTwitterActivity activity, String verifier)
    {
        super();
        this.activity = activity;
        this.verifier = verifier;
    }

    @Override
    public void run()
    {
        try
        {
            Twitter twitter = LoginTwitterActivity.getTwitter(activity);
            // Uses the Twitter instance and request token that TwitterRequestTokenThread stored on
            // the activity.
            AccessToken accessToken = twitter.getOAuthAccessToken(LoginTwitterActivity.getRequestToken(activity), verifier);
            User aux = twitter.verifyCredentials();
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("twitterId", String.valueOf(accessToken.getUserId()));
            editor.putString("access_token", accessToken.getToken());
            editor.putString("access_token_secret", accessToken.getTokenSecret());
            editor.putString("twitterUsername", aux.getScreenName());
            editor.putBoolean("isSync", false);
            // An empty stored username means no account yet, so the Twitter profile becomes the
            // app profile.
            if(activity.preferences.getString("username", "").compareTo("") == 0)
            {
                editor.putString("username", aux.getScreenName());
                editor.putString("name", aux.getName());
                editor.putString("src", "twitter");
                editor.putString("avatar", aux.getBiggerProfileImageURL());
                // Committed before loadProfile is posted, so the profile is read after the new
                // values are written.
                editor.commit();
                activity.runOnUiThread(activity::loadProfile);
            } else
            {
                editor.commit();
                activity.setResult(-1);
                activity.finish();
            }
        }
        catch(Exception e)
        {
            // Any failure, from the network or from reading the account, finishes the activity
            // with result 0.
            e.printStackTrace();
            activity.setResult(0);
            activity.finish();
        }
    }
}
