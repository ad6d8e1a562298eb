// Stand-in for the Facebook Android SDK 3.x Session: a plain sign-in for the local account, its token cache kept in the app's "facebook" preferences (no network, no login UI).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class Session {
    private static final String CACHE = "facebook";
    private static Session activeSession;

    private final SharedPreferences cache;
    private final List<String> permissions;
    private SessionState state;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    private Session(Context context, SessionState state, List<String> permissions) {
        this.cache = context.getApplicationContext().getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        this.state = state;
        this.permissions = new ArrayList<String>(permissions);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * allowLoginUI is ignored and no login screen appears. The session opens if the local account
     * file loads and fails otherwise, and a session is returned either way.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        final Session session;
        final Exception exception;
        if (LocalAccount.load() != null) {
            session = new Session(activity, SessionState.OPENED, Arrays.asList("email"));
            session.saveCache();
            exception = null;
        } else {
            session = new Session(activity, SessionState.CLOSED_LOGIN_FAILED, Collections.<String>emptyList());
            exception = new IllegalStateException("No local Facebook account (system property " + LocalAccount.PROPERTY + ")");
        }
        activeSession = session;
        new Handler(Looper.getMainLooper()).post(() -> callback.call(session, session.state, exception));
        return session;
    }

    public static Session openActiveSessionFromCache(Context context) {
        SharedPreferences cache = context.getApplicationContext().getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        if (!cache.getBoolean("opened", false)) {
            activeSession = null;
            return null;
        }
        activeSession = new Session(context, SessionState.OPENED,
                new ArrayList<String>(cache.getStringSet("permissions", new HashSet<String>())));
        return activeSession;
    }

    /**
     * Always false here; the SDK returns true when it handles a login result.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    /**
     * Grants every asked permission at once, with no dialog and no status callback.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        saveCache();
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        cache.edit().clear().apply();
    }

    private void saveCache() {
        cache.edit().putBoolean("opened", true).putStringSet("permissions", new HashSet<String>(permissions)).apply();
    }
}
