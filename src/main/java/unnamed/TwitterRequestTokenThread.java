package unnamed;

import android.app.Activity;
import android.content.Intent;

import me.soltarix.login.LoginTwitterActivity;
import me.soltarix.login.LoginWebView;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * Gets a request token for the twitter://callback URL and opens its authorization page.
 */
public class TwitterRequestTokenThread extends Thread
{
    final LoginTwitterActivity activity;

    public TwitterRequestTokenThread(LoginTwitterActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
            RequestToken requestToken = twitter.getOAuthRequestToken("twitter://callback");
            // Stored before the web view opens, so TwitterAccessTokenThread later finds the same
            // client and request token.
            LoginTwitterActivity.setTwitter(activity, twitter);
            LoginTwitterActivity.setRequestToken(activity, requestToken);
            final Intent intent = new Intent(activity, LoginWebView.class);
            intent.putExtra("url", requestToken.getAuthorizationURL());
            // The web view is started on the UI thread.
            activity.runOnUiThread(() -> activity.startActivity(intent));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
