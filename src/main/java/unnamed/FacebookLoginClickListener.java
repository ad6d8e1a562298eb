/*
 * Starts the Facebook login screen from the login fragment, showing the fragment's progress dialog
 * while it runs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.fragment.LoginNewFragment;
import me.soltarix.login.LoginFacebookActivity;

public class FacebookLoginClickListener implements View.OnClickListener{
    final LoginNewFragment fragment;
    public FacebookLoginClickListener(LoginNewFragment loginNewFragment) {
        fragment = loginNewFragment;
    }

    @Override
    public void onClick(View view) {
        LoginNewFragment.getProgressDialog(fragment).show();
        Intent loginIntent = new Intent(fragment.getActivity(), LoginFacebookActivity.class);
        // The fragment's success intent goes along as "loginSuccessIntent" for the login screen to
        // use.
        loginIntent.putExtra("loginSuccessIntent",
                LoginNewFragment.getSuccessIntent(fragment));
        // Started through the host activity with request code 1, so the result arrives in the
        // activity's onActivityResult.
        fragment.getActivity().startActivityForResult(loginIntent, 1);
    }
}
