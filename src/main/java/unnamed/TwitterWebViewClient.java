package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.soltarix.login.LoginTwitterActivity;

/**
 * Hands the twitter://callback navigation back to the waiting LoginTwitterActivity.
 */
public class TwitterWebViewClient extends WebViewClient {
    final Activity activity;

    public TwitterWebViewClient(Activity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("twitter://callback")) {
            Intent intent = new Intent(activity, LoginTwitterActivity.class);
            intent.setData(Uri.parse(url));
            // CLEAR_TOP with SINGLE_TOP brings back an existing LoginTwitterActivity, which gets
            // the URL through onNewIntent instead of a new instance; the web screen then finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        // Any other URL returns false, so the web view loads it itself.
        return false;
    }
}
