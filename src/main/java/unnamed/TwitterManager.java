/*
 * Wraps the Twitter account stored in the Login preferences. Each network call builds a new
 * twitter4j client from the stored access token and secret, runs on a new thread, and posts its
 * callback to the main looper through one shared Handler, so callbacks may touch views. Login
 * state comes only from the presence of both token strings. openLoginScreen starts the app or web
 * login with request code 1, and sharing goes through an ACTION_SEND intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.R;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.dao.dto.WoppProfile;
import me.soltarix.login.LoginAppTwitterActivity;
import me.soltarix.login.LoginTwitterActivity;

import twitter4j.DirectMessage;
import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * The linked Twitter account of the "Login" preferences: followers, direct messages, status
 * updates, login and sharing. Network calls run on a worker thread and report on the main looper.
 */
public class TwitterManager {
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Bound to the main looper, so results posted from worker threads run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TwitterManager(Context context) {
        this.context = context;
        // Private preferences named Login; every token and username key here is read from this
        // file.
        this.prefs = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // Both the token and the secret must be non-empty; either one missing counts as logged
        // out.
        return prefs.getString("access_token", "").length() > 0
                && prefs.getString("access_token_secret", "").length() > 0;
    }

    public String getTwitterUsername() {
        return prefs.getString("twitterUsername", "");
    }

    /**
     * A new client is built on every call, so a token saved after login is used by the next
     * request.
     */
    private Twitter getTwitter() {
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitter.setOAuthAccessToken(new AccessToken(prefs.getString("access_token", ""),
                prefs.getString("access_token_secret", "")));
        return twitter;
    }

    public void loadFollowers(final long cursor, final FollowersCallback callback) {
        // When logged out, the callback runs at once on the calling thread with an empty list,
        // cursor 0 and no more pages.
        if (!isLoggedIn()) {
            callback.onFollowersLoaded(new ArrayList<TwitterUser>(), null, 0, false);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final List<TwitterUser> users = new ArrayList<TwitterUser>();
                try {
                    Twitter twitter = getTwitter();
                    final IDs ids = twitter.getFollowersIDs(cursor);
                    // One call gets a page of follower IDs, and lookupUsers runs only when that
                    // page is not empty.
                    if (ids.getIDs().length > 0) {
                        for (User user : twitter.lookupUsers(ids.getIDs())) {
                            users.add(new TwitterUser(user));
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The next cursor and hasNext let the caller ask for the following
                            // page.
                            callback.onFollowersLoaded(users, null, ids.getNextCursor(), ids.hasNext());
                        }
                    });
                } catch (final TwitterException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the same cursor comes back with the exception, so the
                            // caller can ask for that page again.
                            callback.onFollowersLoaded(new ArrayList<TwitterUser>(), e, cursor, false);
                        }
                    });
                }
            }
        }.start();
    }

    public void sendDirectMessage(final String screenName, final DirectMessageCallback callback) {
        // The invite text is read on the calling thread before the worker starts.
        final String text = context.getString(R.string.invite_text);
        new Thread() {
            @Override
            public void run() {
                try {
                    final DirectMessage message = getTwitter().sendDirectMessage(screenName, text);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success gives the message id as a string with a null error; failure
                            // gives a null id with the exception.
                            callback.onResult(String.valueOf(message.getId()), null);
                        }
                    });
                } catch (final TwitterException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null, e);
                        }
                    });
                }
            }
        }.start();
    }

    public void postStatus(WoppProfile wopp) {
        // The status is the share text, the event name, a space and the share URL.
        final String status = context.getString(R.string.share_dialog_text) + wopp.event.name + " " + wopp.shareUrl;
        new Thread() {
            @Override
            public void run() {
                try {
                    getTwitter().updateStatus(status);
                } catch (TwitterException e) {
                    // A failed update is only logged, and no callback is made.
                    Log.e("TwitterManager", "status update failed", e);
                }
            }
        }.start();
    }

    public void openLoginScreen() {
        Intent intent;
        // An installed app leads to LoginAppTwitterActivity, otherwise the web login; the context
        // is cast to Activity to start it for a result.
        if (TwitterAppChecker.isTwitterAppInstalled(context)) {
            intent = new Intent(context, LoginAppTwitterActivity.class);
        } else {
            intent = new Intent(context, LoginTwitterActivity.class);
        }
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public void startLogin() {
        // Opens the login screen only when no token pair is stored.
        if (!isLoggedIn()) {
            openLoginScreen();
        }
    }

    public void shareViaTwitterApp(Wopp wopp) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_dialog_text) + wopp.event.name + "\n\n" + wopp.shareUrl);
        // With the app installed the intent is pinned to its package; otherwise the system chooser
        // lists every app that takes plain text.
        if (TwitterAppChecker.isTwitterAppInstalled(context)) {
            intent.setPackage("com.twitter.android");
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, "Send..."));
        }
    }
}
