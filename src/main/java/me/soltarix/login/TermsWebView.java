/*
 * Shows the terms of use by loading the document URL from R.string.terms inside an embedded online
 * document viewer, reusing the Twitter web view layout.
 */
package me.soltarix.login;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import me.soltarix.R;

public class TermsWebView extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_twitter);

        WebView webView = (WebView) findViewById(R.id.twitter_webview);

        webView.getSettings().setJavaScriptEnabled(true); // enable
                                                          // javascript
        webView.getSettings().setPluginsEnabled(true);
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + getString(R.string.terms));
    }

}
