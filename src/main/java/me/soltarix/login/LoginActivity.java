/*
 * Abstract base for the provider-specific login screens. onCreate opens the private "Login"
 * preferences and reads an optional success intent from the "loginSuccessIntent" extra. Subclasses
 * call loadProfile once the provider login is done, which starts LoginTask for "me".
 */
package me.soltarix.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import me.soltarix.WoppActivity;

import unnamed.LoginTask;

public abstract class LoginActivity extends WoppActivity
{
    public SharedPreferences preferences;
    private Intent           successIntent;

    public static Intent getSuccessIntent(LoginActivity activity)
    {
        return activity.successIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("Login", MODE_PRIVATE);
        successIntent = ownActivityIntent((Intent) getIntent().getParcelableExtra("loginSuccessIntent"));
    }

    /**
     * Returns null for a missing intent, one no activity handles, or one that resolves into
     * another package. Otherwise it pins the resolved component and strips the URI read and write
     * grant flags, so starting it later opens only that activity of this app and passes no URI
     * grants.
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

    public void loadProfile()
    {
        LoginTask loader = new LoginTask(this, this, "me");
        loader.start();
    }

}
