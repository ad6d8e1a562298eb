/*
 * Reads the e-mail field at click time and hands it to LoginEmailActivity.sendPasswordReset.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import me.soltarix.login.LoginEmailActivity;

/**
 * Asks for a password reset for the typed e-mail.
 */
public class PasswordResetClickListener implements View.OnClickListener {
    final LoginEmailActivity activity;
    final EditText emailText;

    public PasswordResetClickListener(LoginEmailActivity activity, EditText emailText) {
        this.activity = activity;
        this.emailText = emailText;
    }

    @Override
    public void onClick(View view) {
        String email = emailText.getText().toString();
        // The text is not trimmed, so a field holding only spaces still passes this check.
        if (email.length() > 0) {
            LoginEmailActivity.sendPasswordReset(activity, email);
        }
    }
}
