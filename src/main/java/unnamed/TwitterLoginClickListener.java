/*
 * Starts Twitter login on click, using the screen for the installed Twitter app when that app is
 * present and the other Twitter login screen otherwise.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.fragment.LoginNewFragment;
import me.soltarix.login.LoginAppTwitterActivity;
import me.soltarix.login.LoginTwitterActivity;

public class TwitterLoginClickListener implements View.OnClickListener {
    final LoginNewFragment fragment;

    public TwitterLoginClickListener(LoginNewFragment loginNewFragment) {
        fragment = loginNewFragment;
    }

    @Override
    public void onClick(View view) {
        // A progress dialog is shown before the choice and the launch, and this listener does not
        // dismiss it.
        LoginNewFragment.getProgressDialog(fragment).show();
        Intent loginIntent;
        boolean twitterApp = TwitterAppChecker.isTwitterAppInstalled(fragment.getActivity());
        if (twitterApp) {
            loginIntent = new Intent(fragment.getActivity(), LoginAppTwitterActivity.class);
        } else {
            loginIntent = new Intent(fragment.getActivity(), LoginTwitterActivity.class);
        }
        loginIntent.putExtra("loginSuccessIntent",
                LoginNewFragment.getSuccessIntent(fragment));
        // Uses request code 1 on the hosting activity, the same code the email login uses.
        fragment.getActivity().startActivityForResult(loginIntent, 1);
    }
}
