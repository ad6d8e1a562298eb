/*
 * Login request whose status code decides what happens next. On 200 it saves the fetched profile,
 * opens either the success intent or the main screen, and starts the friend-finding service. On
 * 401 it sends the user to signup and passes the success intent along. Any other status clears
 * loginPrefs. In every case the login activity finishes at the end.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import me.soltarix.MainActivity;
import me.soltarix.login.LoginActivity;
import me.soltarix.login.SignupActivity;
import me.soltarix.service.FindFriendsService;

public class LoginTask extends GetRequest
{

    final LoginActivity activity;

    public LoginTask(LoginActivity activity, Context context, String endpoint)
    {
        super(context, endpoint);
        this.activity = activity;
    }

    public void onPostExecute(Object result)
    {
        // The request delivers its HTTP status code as an Integer.
        handleResult((Integer)result);
    }

    public void handleResult(Integer status)
    {
        switch(status.intValue())
        {
        case 200:
            Intent i;
            SharedPreferences.Editor editor;
            SignupActivity.saveSocialProfile(activity.getApplicationContext(), getUserProfile());
            if(LoginActivity.getSuccessIntent(activity) == null)
            {
                i = new Intent(activity.getApplicationContext(), MainActivity.class);
                // 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP and 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(0x4000000);
                i.addFlags(0x10000000);
            } else
            {
                i = LoginActivity.getSuccessIntent(activity);
            }
            activity.launchCascadeInverseActivity(i);
            Intent intentvc = new Intent(activity, FindFriendsService.class);
            activity.startService(intentvc);
            break;

        case 401:
            Intent intent = new Intent(activity.getApplicationContext(), SignupActivity.class);
            intent.putExtra("loginSuccessIntent", LoginActivity.getSuccessIntent(activity));
            activity.launchCascadeActivity(intent);
            break;

        default:
            // Clearing and committing removes every key held in loginPrefs.
            editor = loginPrefs.edit();
            editor.clear();
            editor.commit();
            break;
        }
        // This runs after every branch, so the login screen closes whatever the status is.
        activity.finish();
    }

}
