// Stand-in for the Parse Android SDK's ParseAnalytics: records an app open in the log (no network).
package com.parse;

import android.content.Intent;
import android.util.Log;

public final class ParseAnalytics {
    private ParseAnalytics() {
    }

    public static void trackAppOpened(Intent intent) {
        Log.i("ParseAnalytics", "app opened by " + intent);
    }
}
