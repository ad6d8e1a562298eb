/*
 * Builds the sign-up JSON from the form and starts a SignupTask with it. Whether a password is
 * sent depends only on the visibility of the password field. A social id is read from the
 * preferences, and the facebookId key is checked before twitterId.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import me.soltarix.R;
import me.soltarix.login.SignupActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the sign-up form: with the typed password for an e-mail account, or with the stored
 * social id when the password field is hidden.
 */
public class SignupClickListener implements View.OnClickListener {
    final SignupActivity activity;
    final EditText passwordText;
    final EditText nameText;
    final EditText emailText;

    public SignupClickListener(SignupActivity activity, EditText passwordText, EditText nameText, EditText emailText) {
        this.activity = activity;
        this.passwordText = passwordText;
        this.nameText = nameText;
        this.emailText = emailText;
    }

    @Override
    public void onClick(View view) {
        // The login name comes from the activity's loginText view, not from the fields passed to
        // the constructor.
        String username = ((EditText) activity.findViewById(R.id.loginText)).getText().toString();
        boolean withPassword = passwordText.getVisibility() == View.VISIBLE;
        String password = withPassword ? passwordText.getText().toString() : "";
        // An empty login name shows a toast and sends nothing.
        if (username.length() == 0) {
            Toast.makeText(activity, activity.getString(R.string.msg_enter_login), Toast.LENGTH_SHORT).show();
            return;
        }
        // A visible but empty password returns without any message.
        if (withPassword && password.length() == 0) {
            return;
        }
        SharedPreferences prefs = SignupActivity.getPreferences(activity);
        JSONObject user = new JSONObject();
        try {
            user.put("username", username);
            user.put("name", nameText.getText().toString());
            user.put("email", emailText.getText().toString());
            if (withPassword) {
                user.put("password", password);
            }
            // At most one social id is sent: a non-empty facebookId means twitterId is never read.
            if (prefs.getString("facebookId", "").compareTo("") != 0) {
                user.put("facebookId", prefs.getString("facebookId", ""));
            } else if (prefs.getString("twitterId", "").compareTo("") != 0) {
                user.put("twitterId", prefs.getString("twitterId", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For a social sign-up the password is the empty string, which SignupTask checks to decide
        // its authorization.
        new SignupTask(activity, user.toString(), username, password).start();
    }
}
