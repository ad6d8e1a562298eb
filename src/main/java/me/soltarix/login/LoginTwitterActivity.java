/*
 * Browser-based Twitter OAuth login. onCreate starts TwitterRequestTokenThread, which works with
 * the Twitter client and request token through the static accessors. The callback URL later
 * reaches this running instance through onNewIntent. The verifier taken from that URL then starts
 * TwitterAccessTokenThread.
 */
package me.soltarix.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import me.soltarix.R;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

import unnamed.TwitterAccessTokenThread;
import unnamed.TwitterRequestTokenThread;

public class LoginTwitterActivity extends LoginActivity
{

    private Twitter      twitter;
    private RequestToken requestToken;
    private final String callbackUrl                      = "twitter://callback";
    private final int    callbackRequestCode              = 3;
    private Intent       launchIntent;

    final String providerName = "twitter";

    /**
     * Static accessors that let the worker threads read and store the activity's private OAuth
     * state.
     */
    public static Twitter getTwitter(LoginTwitterActivity activity)
    {
        return activity.twitter;
    }

    public static void setTwitter(LoginTwitterActivity activity, Twitter twitter)
    {
        activity.twitter = twitter;
    }

    public static void setRequestToken(LoginTwitterActivity activity, RequestToken requestToken)
    {
        activity.requestToken = requestToken;
    }

    public static RequestToken getRequestToken(LoginTwitterActivity activity)
    {
        return activity.requestToken;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_twitter);

        launchIntent = getIntent();
        TwitterRequestTokenThread reqTokenThread = new TwitterRequestTokenThread(this);
        reqTokenThread.start();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        if (uri != null && uri.toString().startsWith(callbackUrl))
        {
            String verifier = uri.getQueryParameter("oauth_verifier");

            TwitterAccessTokenThread accessTokenThread = new TwitterAccessTokenThread(this, verifier);
            accessTokenThread.start();
        }
        else
        {
            finish();
        }
    }


}
