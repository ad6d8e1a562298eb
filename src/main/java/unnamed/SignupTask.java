/*
 * Sends the sign-up body through PutRequest and handles the status when the request completes.
 * Only status 200 counts as success: it saves the profile and password and starts the avatar
 * upload, and any other status shows a generic error dialog.
 */
package unnamed;

import android.util.Base64;

import me.soltarix.R;
import me.soltarix.login.SignupActivity;

/**
 * PUT me with the sign-up form. An e-mail sign-up identifies itself with the new credentials; a
 * social one with the stored social signature.
 */
public class SignupTask extends PutRequest {
    final SignupActivity activity;
    final String password;

    public SignupTask(SignupActivity activity, String user, String username, String password) {
        super(activity, "me", user, true);
        this.activity = activity;
        this.password = password;
        // An empty password leaves the authorization unchanged here; otherwise it becomes HTTP
        // Basic with username:password in Base64 without line breaks.
        if (password.length() > 0) {
            this.authorization = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        }
    }

    public void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    public void handleResult(Integer status) {
        switch (status.intValue()) {
        case 200:
            // Stored first: the avatar upload reads its credentials from the preferences.
            SignupActivity.saveCredentials(activity, getUserProfile(), password);
            activity.uploadAvatar();
            break;

        default:
            activity.getDialog(R.string.error, R.string.error_generic).show();
            break;
        }
    }
}
