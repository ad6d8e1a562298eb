/*
 * Hosts the login fragment from its layout and replaces the fragment's success intent, so a
 * successful login leads to the publish screen instead of the main screen.
 */
package me.soltarix.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import me.soltarix.R;
import me.soltarix.WoppActivity;
import me.soltarix.fragment.LoginNewFragment;

public class LoginAfterRecordActivity extends WoppActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_after_record);

        FragmentManager manager = getSupportFragmentManager();

        // The layout must contain this fragment; otherwise the lookup returns null and the next
        // call throws.
        LoginNewFragment loginFragment = (LoginNewFragment) manager.findFragmentById(R.id.loginFragment);
        loginFragment.setSuccessIntent(createPublishIntent());
    }

    private Intent createPublishIntent()
    {
        // Implicit action intent; CLEAR_TOP with SINGLE_TOP reuses an existing publish instance on
        // the stack instead of adding another.
        Intent intent = new Intent("me.soltarix.PublishWoppActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }
}
