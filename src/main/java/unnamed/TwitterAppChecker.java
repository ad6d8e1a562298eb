/*
 * Tells whether the Twitter app is installed and starts its single sign-on screen for a result.
 * authorize passes the consumer key and secret as the extras ck and cs. The answer comes back to
 * the calling activity under the given request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Sign-in through the installed Twitter app: its sign-on screen answers with the access token
 * and secret in the extras "tk" and "ts".
 */
public class TwitterAppChecker {
    static final String TWITTER_PACKAGE = "com.twitter.android";
    static final String SIGN_ON_ACTIVITY = "com.twitter.android.SingleSignOnActivity";

    final String consumerKey;
    final String consumerSecret;

    public TwitterAppChecker(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public static boolean isTwitterAppInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false case.
            context.getPackageManager().getPackageInfo(TWITTER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void authorize(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // An explicit component is set, so only that app's sign-on activity can take the intent.
        intent.setClassName(TWITTER_PACKAGE, SIGN_ON_ACTIVITY);
        intent.putExtra("ck", consumerKey);
        intent.putExtra("cs", consumerSecret);
        activity.startActivityForResult(intent, requestCode);
    }
}
