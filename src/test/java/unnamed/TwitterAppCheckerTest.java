/*
 * Checks that TwitterAppChecker finds the Twitter app only after its package is installed in
 * Robolectric's package manager, and that authorize then starts that app for a result with the
 * consumer key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TwitterAppCheckerTest {

    @Test
    public void choosesTheAppOnlyWhenItIsInstalledAndAsksItForTokens() {
        // Nothing is installed yet, so the check has to fail.
        assertFalse(TwitterAppChecker.isTwitterAppInstalled(RuntimeEnvironment.getApplication()));

        PackageInfo app = new PackageInfo();
        app.packageName = "com.twitter.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        assertTrue(TwitterAppChecker.isTwitterAppInstalled(RuntimeEnvironment.getApplication()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses request code 1. The intent it starts must target the app's package and carry the
        // consumer key under "ck".
        new TwitterAppChecker("key", "secret").authorize(activity, 1);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.twitter.android", started.getComponent().getPackageName());
        assertEquals("key", started.getStringExtra("ck"));
    }
}
