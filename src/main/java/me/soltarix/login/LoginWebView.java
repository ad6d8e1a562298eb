/*
 * Shows a web page, loading the "url" extra of the launch intent into a WebView whose page events
 * go to TwitterWebViewClient.
 */
package me.soltarix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import me.soltarix.R;

import unnamed.TwitterWebViewClient;

public class LoginWebView extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_twitter);

        Intent intent = getIntent();
        // Without a launch intent nothing is loaded and the view stays empty.
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            String url = extras.getString("url");
            WebView webView = (WebView) findViewById(R.id.twitter_webview);
            webView.setWebViewClient(new TwitterWebViewClient(this, null));
            webView.loadUrl(url);
        }
    }

}
