/*
 * Checks the typed login and password by requesting the current user with them. On 200 it saves
 * the credentials together with the returned profile and launches the screen that
 * LoginEmailActivity names for success, or else MainActivity as a new task. It then starts
 * FindFriendsService and finishes the activity. Any other status shows a generic error dialog.
 */
package unnamed;

import android.content.Intent;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.login.LoginEmailActivity;
import me.soltarix.login.SignupActivity;
import me.soltarix.service.FindFriendsService;

/**
 * GET me with the typed credentials; on 200 stores them and opens the next screen.
 */
public class PasswordLoginTask extends CurrentUserRequest {
    final LoginEmailActivity activity;
    final String password;

    public PasswordLoginTask(LoginEmailActivity activity, String login, String password) {
        super(activity, login, password);
        this.activity = activity;
        this.password = password;
    }

    public void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    public void handleResult(Integer status) {
        switch (status.intValue()) {
        case 200:
            SignupActivity.saveCredentials(activity, getUserProfile(), password);
            Intent i = LoginEmailActivity.getSuccessIntent(activity);
            // With no success intent set, the main screen is opened; CLEAR_TOP with NEW_TASK drops
            // any activities above an existing MainActivity.
            if (i == null) {
                i = new Intent(activity.getApplicationContext(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.launchCascadeInverseActivity(i);
            activity.startService(new Intent(activity, FindFriendsService.class));
            activity.finish();
            break;

        default:
            activity.getDialog(R.string.error, R.string.error_generic).show();
            break;
        }
    }
}
