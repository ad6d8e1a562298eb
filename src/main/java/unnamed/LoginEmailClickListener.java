/*
 * Click listener that switches from email login to signup. It forwards the activity's success
 * intent as the loginSuccessIntent extra, starts SignupActivity with request code 1 and then
 * finishes the email login activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import me.soltarix.login.LoginEmailActivity;
import me.soltarix.login.SignupActivity;

public class LoginEmailClickListener implements OnClickListener
{
    public LoginEmailClickListener(LoginEmailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        Intent i = new Intent(activity.getApplicationContext(), SignupActivity.class);
        i.putExtra("loginSuccessIntent", LoginEmailActivity.getSuccessIntent(activity));
        activity.startActivityForResult(i, 1);
        activity.finish();
    }

    final LoginEmailActivity activity;
}
