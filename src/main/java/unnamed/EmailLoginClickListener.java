/*
 * Opens the email login screen on click and hands it the fragment's success intent, so the login
 * screen can continue from there.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.fragment.LoginNewFragment;
import me.soltarix.login.LoginEmailActivity;

public class EmailLoginClickListener implements View.OnClickListener {
    final LoginNewFragment fragment;

    public EmailLoginClickListener(LoginNewFragment loginNewFragment) {
        fragment = loginNewFragment;
    }

    @Override
    public void onClick(View view) {
        Intent loginIntent = new Intent(fragment.getActivity(), LoginEmailActivity.class);
        loginIntent.putExtra("loginSuccessIntent",
                LoginNewFragment.getSuccessIntent(fragment));
        // Started for a result with request code 1 on the hosting activity, so the result comes
        // back to that activity's onActivityResult.
        fragment.getActivity().startActivityForResult(loginIntent, 1);
    }
}
