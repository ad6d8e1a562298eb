/*
 * Opens the TermsWebView screen through the sign-up activity's launchCascadeActivity on every
 * click and holds no state beyond that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.login.SignupActivity;
import me.soltarix.login.TermsWebView;

public class TermsClickListener implements View.OnClickListener {
    final SignupActivity activity;

    public TermsClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchCascadeActivity(new Intent(activity, TermsWebView.class));
    }
}
