// Stand-in for the Parse Android SDK's PushService: subscribe/unsubscribe keep the installation's channel set (no network).
package com.parse;

import android.app.Activity;
import android.content.Context;

public final class PushService {
    private PushService() {
    }

    /**
     * Ignores defaultActivity, which the Parse SDK opened when a notification was tapped.
     */
    public static void subscribe(Context context, String channel, Class<? extends Activity> defaultActivity) {
        ParseInstallation installation = ParseInstallation.of(context);
        installation.channels.add(channel);
        installation.saveInBackground();
    }

    public static void unsubscribe(Context context, String channel) {
        ParseInstallation installation = ParseInstallation.of(context);
        installation.channels.remove(channel);
        installation.saveInBackground();
    }
}
