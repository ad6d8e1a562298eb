// Stand-in for the Parse Android SDK's ParseInstallation: one installation per app (id and channel set) kept in the app's "parse" preferences.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ParseInstallation {
    static final String PREFS = "parse";
    static final String KEY_ID = "installationId";
    static final String KEY_CHANNELS = "channels";

    private final SharedPreferences prefs;
    private final String installationId;
    final Set<String> channels;

    private ParseInstallation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        installationId = id;
        channels = new HashSet<String>(prefs.getStringSet(KEY_CHANNELS, new HashSet<String>()));
    }

    /**
     * Builds a fresh object from the stored preferences on every call, where the Parse SDK hands
     * back one cached installation.
     */
    public static ParseInstallation getCurrentInstallation() {
        return new ParseInstallation(Parse.context);
    }

    static ParseInstallation of(Context context) {
        return new ParseInstallation(context);
    }

    public void saveInBackground() {
        prefs.edit().putString(KEY_ID, installationId).putStringSet(KEY_CHANNELS, new HashSet<String>(channels)).apply();
    }
}
