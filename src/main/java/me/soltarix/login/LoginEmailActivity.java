/*
 * Email and password login screen. onCreate keeps an optional success intent from the
 * "loginSuccessIntent" extra if it resolves inside this app. It then wires the signup link, the
 * password-reset link and the done button to listeners that receive this activity and the text
 * fields. sendPasswordReset posts an email address to the password change endpoint through
 * EmailVerifyTask.
 */
package me.soltarix.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import me.soltarix.R;
import me.soltarix.WoppActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.LoginEmailClickListener;
import unnamed.PasswordResetClickListener;
import unnamed.PasswordLoginClickListener;
import unnamed.EmailVerifyTask;

public class LoginEmailActivity extends WoppActivity
{
    private Intent successIntent;

    public static Intent getSuccessIntent(LoginEmailActivity activity)
    {
        return activity.successIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email);
        // Keeps the soft keyboard hidden when the window gains focus, so it does not pop up as
        // soon as the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TextView textView;

        Intent intent = getIntent();

        // With no launch intent the success intent stays null.
        if (intent != null)
        {
            this.successIntent = ownActivityIntent((Intent) intent.getParcelableExtra("loginSuccessIntent"));
        }

        textView = (TextView) findViewById(R.id.signupLink);
        textView.setOnClickListener(new LoginEmailClickListener(this));

        final EditText emailText = (EditText) findViewById(R.id.loginText);
        final EditText passwordText = (EditText) findViewById(R.id.passwordText);

        passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The same nextLogin view gets the reset listener here and its underlined lost-password
        // label further down.
        textView = (TextView) findViewById(R.id.nextLogin);
        textView.setOnClickListener(new PasswordResetClickListener(this, emailText));

        textView = (TextView) findViewById(R.id.doneLogin);
        textView.setOnClickListener(new PasswordLoginClickListener(this, emailText, passwordText));

        textView = (TextView) findViewById(R.id.nextLogin);
        SpannableString loginString = new SpannableString(getString(R.string.lostPassword));
        loginString.setSpan(new UnderlineSpan(), 0, loginString.length(), 0);
        textView.setText(loginString);

        textView = (TextView) findViewById(R.id.signupLink);
        SpannableString signupString = new SpannableString(getString(R.string.noAccount));
        signupString.setSpan(new UnderlineSpan(), 0, signupString.length(), 0);
        textView.setText(signupString);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Analytics.getInstance(this).logScreen("EmailCredentials");
    }

    /**
     * Same filtering as in LoginActivity: null for a missing, unresolvable or foreign-package
     * intent; otherwise the intent is fixed to its resolved component with the URI grant flags
     * removed.
     */
    private Intent ownActivityIntent(Intent intent)
    {
        if (intent == null)
        {
            return null;
        }
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component == null || !getPackageName().equals(component.getPackageName()))
        {
            return null;
        }
        intent.setComponent(component);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return intent;
    }

    /**
     * Static entry point that lets other classes trigger the private request for this activity.
     */
    public static void sendPasswordReset(LoginEmailActivity activity, String email)
    {
        activity.postPasswordChangeRequest(email);
    }

    private void postPasswordChangeRequest(String email)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("email", email);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Hands the request path and the JSON body to EmailVerifyTask along with the application
        // context, and starts the task at once.
        EmailVerifyTask verifyTask = new EmailVerifyTask(this, getApplicationContext(), "users/password/changeRequest", jsonObject.toString(), false);
        verifyTask.start();
    }
}
