/*
 * Logs in through the Twitter app. onCreate asks TwitterAppChecker to authorize with request code
 * 1, and the result carries the "tk" and "ts" token pair that TwitterLoginThread uses. When that
 * thread reports back, the inherited loadProfile fetches the profile.
 */
package me.soltarix.login;

import android.content.Intent;
import android.os.Bundle;

import me.soltarix.R;

import unnamed.TwitterLoginThread;
import unnamed.TwitterAppChecker;

public class LoginAppTwitterActivity extends LoginActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_twitter);

        TwitterAppChecker twitter = new TwitterAppChecker("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitter.authorize(this, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // A different request code, a cancel or a failure all close the activity.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            TwitterLoginThread twitterLoginThread = new TwitterLoginThread(this, intent.getStringExtra("tk"), intent.getStringExtra("ts"));
            twitterLoginThread.start();
        }
        else
        {
            finish();
        }
    }

    public void onTwitterProfileSaved()
    {
        // Posts loadProfile to the UI thread, so this may be called from a background thread.
        runOnUiThread(this::loadProfile);
    }
}
