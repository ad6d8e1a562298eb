/*
 * Login button handler for LoginEmailActivity. It reads the login and password fields at click
 * time and starts a PasswordLoginTask only when both are non-empty. An empty field makes the click
 * do nothing and shows no message.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import me.soltarix.login.LoginEmailActivity;

public class PasswordLoginClickListener implements View.OnClickListener {
    final LoginEmailActivity activity;
    final EditText loginText;
    final EditText passwordText;

    public PasswordLoginClickListener(LoginEmailActivity activity, EditText loginText, EditText passwordText) {
        this.activity = activity;
        this.loginText = loginText;
        this.passwordText = passwordText;
    }

    @Override
    public void onClick(View view) {
        String login = loginText.getText().toString();
        String password = passwordText.getText().toString();
        // For example, login "ana" with an empty password starts no task.
        if (login.length() > 0 && password.length() > 0) {
            new PasswordLoginTask(activity, login, password).start();
        }
    }
}
