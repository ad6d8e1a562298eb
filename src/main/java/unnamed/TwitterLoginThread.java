/*
 * Background thread that checks a Twitter access token and saves the account in the activity's
 * preferences. It verifies the credentials and stores the Twitter id, the token pair and the
 * screen name. If no app username exists yet, it also stores the name, the source and the avatar,
 * then calls onTwitterProfileSaved. Otherwise it finishes the activity with RESULT_OK. Any
 * exception finishes it with RESULT_CANCELED instead.
 */
package unnamed;

import android.content.SharedPreferences;

import me.soltarix.login.LoginAppTwitterActivity;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class TwitterLoginThread extends Thread
{
    public TwitterLoginThread(LoginAppTwitterActivity activity, String token, String tokenSecret)
    {
        super();
        this.activity = activity;
        accessToken = new AccessToken(token, tokenSecret);
    }

    @Override
    public void run()
    {
        try
        {
        	TwitterFactory factory = new TwitterFactory();
            Twitter twitter = factory.getInstance();
            twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
            twitter.setOAuthAccessToken(accessToken);
            // verifyCredentials makes the network call; a rejected token throws here, before any
            // preference is written.
            User aux = twitter.verifyCredentials();
            SharedPreferences.Editor editor = activity.preferences.edit();
            // The numeric id is stored as text, e.g. 12345 becomes "12345".
            editor.putString("twitterId", (new StringBuilder()).append(twitter.getId()).toString());
            editor.putString("access_token", accessToken.getToken());
            editor.putString("access_token_secret", accessToken.getTokenSecret());
            editor.putString("twitterUsername", twitter.getScreenName());
            editor.putBoolean("isSync", false);
            // An empty stored username means no profile exists yet, so the Twitter profile is used
            // to fill one.
            if(activity.preferences.getString("username", "").compareTo("") == 0)
            {
                editor.putString("username", twitter.getScreenName());
                editor.putString("name", aux.getName());
                editor.putString("src", "twitter");
                editor.putBoolean("isSync", false);
                editor.putString("avatar", aux.getBiggerProfileImageURL());
                editor.commit();
                activity.onTwitterProfileSaved();
            } else
            {
                editor.commit();
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1);
                activity.finish();
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            // 0 is Activity.RESULT_CANCELED.
            activity.setResult(0);
            
            activity.finish();
        }
    }

    final LoginAppTwitterActivity activity;
    private final AccessToken accessToken;
}
