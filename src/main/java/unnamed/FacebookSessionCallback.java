/*
 * Drives the Facebook login. As the session status callback, it starts an asynchronous GET of /me
 * once the session is open. As the request callback, it writes the returned account fields to the
 * activity's preferences. The session is stored in call() so that onCompleted can check the
 * granted permissions, so call() must run first. When no username is stored yet, the profile is
 * filled from Facebook and the app profile is loaded; otherwise only the Facebook id and username
 * are linked and the activity finishes.
 */
package unnamed;

import android.content.SharedPreferences;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import me.soltarix.login.LoginFacebookActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once the session is open, reads /me and stores the Facebook account in the activity's
 * preferences, as TwitterLoginThread does for Twitter, then loads the app profile.
 */
public class FacebookSessionCallback implements Session.StatusCallback, Request.Callback {
    final LoginFacebookActivity activity;
    private Session session;

    public FacebookSessionCallback(LoginFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Any status other than opened, including closed or failed, finishes the activity.
        if (session.isOpened()) {
            this.session = session;
            Request.executeBatchAsync(new Request(session, "/me", null, HttpMethod.GET, this));
        } else {
            activity.finish();
        }
    }

    @Override
    public void onCompleted(Response response) {
        try {
            JSONObject me = response.getGraphObject().getInnerJSONObject();
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("facebookId", me.getString("id"));
            editor.putString("facebookUsername", me.optString("username"));
            // A missing username key reads as the default empty string, so this branch runs when
            // no app account is stored yet.
            if (activity.preferences.getString("username", "").compareTo("") == 0) {
                editor.putString("username", me.optString("username"));
                editor.putString("name", me.optString("name"));
                editor.putString("src", "facebook");
                editor.putString("avatar", me.optString("picture"));
                editor.putBoolean("isSync", false);
                // The e-mail is stored only when the granted permissions cover
                // facebookPermissions.
                if (LoginFacebookActivity.hasPermissions(activity, LoginFacebookActivity.facebookPermissions, session.getPermissions())) {
                    editor.putString("email", me.optString("email"));
                }
                editor.commit();
                activity.loadProfile();
            } else {
                editor.commit();
                activity.setResult(-1);
                activity.finish();
            }
        } catch (JSONException e) {
            // A response without an id throws at getString("id"), so commit() is never reached and
            // nothing is saved before the activity finishes.
            e.printStackTrace();
            activity.finish();
        }
    }
}
