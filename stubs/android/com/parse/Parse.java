// Stand-in for the Parse Android SDK's Parse class: keeps the application context and keys (no network).
package com.parse;

import android.content.Context;

public final class Parse {
    static Context context;
    static String applicationId;
    static String clientKey;

    private Parse() {
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.context = context.getApplicationContext();
        Parse.applicationId = applicationId;
        Parse.clientKey = clientKey;
    }
}
