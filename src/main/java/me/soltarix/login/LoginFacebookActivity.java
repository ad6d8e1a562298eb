/*
 * Facebook login. onCreate opens the active Facebook session with the login UI allowed and hands
 * its state changes to FacebookSessionCallback. The login dialog's result must be forwarded to the
 * session in onActivityResult so the session can finish opening. hasPermissions lets other classes
 * check a granted permission set against a wanted one.
 */
package me.soltarix.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import me.soltarix.R;

import unnamed.FacebookSessionCallback;

public class LoginFacebookActivity extends LoginActivity
{
    public static final List<String> facebookPermissions = Arrays.asList("email");

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_facebook);

        preferences = getSharedPreferences("Login", MODE_PRIVATE);
        Session.openActiveSession(this, true, new FacebookSessionCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        // Sets result code 1001 for the caller after every result, whatever its outcome.
        setResult(1001);
    }

    public static boolean hasPermissions(LoginFacebookActivity activity, Collection wanted, Collection granted)
    {
        return activity.containsAllPermissions(wanted, granted);
    }

    private boolean containsAllPermissions(Collection<String> wanted, Collection<String> granted)
    {
        // Returns false at the first wanted permission missing from granted, and true for an empty
        // wanted list. For example, wanted [email] against granted [public_profile] gives false.
        for (String permission : wanted)
        {
            if (!granted.contains(permission))
            {
                return false;
            }
        }
        return true;
    }


}
