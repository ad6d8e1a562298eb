/*
 * Wraps the active Facebook session for feed posts, app requests and the publish permission. Every
 * action first asks openSession for an active session that is open. Without one, sharing, inviting
 * and asking for permission start LoginFacebookActivity for a result instead, which requires the
 * context to be an Activity. Requests go out through executeBatchAsync with no callback, so their
 * results are not observed here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Arrays;

import me.soltarix.R;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.dao.dto.WoppProfile;
import me.soltarix.login.LoginFacebookActivity;

/**
 * Posts, invitations and permissions through the active Facebook session. From a screen without
 * an open session, the Facebook login opens instead.
 */
public class FacebookShareManager {
    private final Context context;

    public FacebookShareManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null both when there is no active session and when one exists but is not open.
     */
    private static Session openSession() {
        Session session = Session.getActiveSession();
        return (session != null && session.isOpened()) ? session : null;
    }

    private void openLogin() {
        ((Activity) context).startActivityForResult(new Intent(context, LoginFacebookActivity.class), 1);
    }

    /**
     * With an open session the callback fetches the friends itself; without one it is handed an
     * empty list at once.
     */
    public void fetchAppFriends(int offset, FriendsListCallback callback) {
        if (openSession() != null) {
            callback.fetchFriends();
        } else {
            callback.onFriendsLoaded(new ArrayList<FacebookFriend>());
        }
    }

    private void post(Session session, Wopp wopp) {
        Bundle params = new Bundle();
        // The message is the share text resource followed directly by the event name, with no
        // separator added between them.
        params.putString("message", context.getString(R.string.share_dialog_text) + wopp.event.name);
        params.putString("link", wopp.shareUrl);
        Request.executeBatchAsync(new Request(session, "me/feed", params, HttpMethod.POST, null));
    }

    /**
     * Unlike shareEvent, this does nothing when no session is open and does not open the login.
     */
    public void postEventToWall(WoppProfile wopp) {
        Session session = openSession();
        if (session != null) {
            post(session, wopp);
        }
    }

    public void shareEvent(Wopp wopp) {
        Session session = openSession();
        if (session != null) {
            post(session, wopp);
        } else {
            openLogin();
        }
    }

    private void appRequest(String to) {
        Session session = openSession();
        if (session == null) {
            openLogin();
            return;
        }
        Bundle params = new Bundle();
        params.putString("message", context.getString(R.string.invite_text));
        // Without a to parameter the request names no specific friend. inviteFriend passes the uid
        // as a decimal string, for example 42 becomes "42".
        if (to != null) {
            params.putString("to", to);
        }
        Request.executeBatchAsync(new Request(session, "me/apprequests", params, HttpMethod.POST, null));
    }

    public void inviteFriend(long uid) {
        appRequest(String.valueOf(uid));
    }

    public void sendAppRequests() {
        appRequest(null);
    }

    public void requestPublishPermission() {
        Session session = openSession();
        if (session == null) {
            openLogin();
        } else if (!session.getPermissions().contains("publish_actions")) {
            session.requestNewPublishPermissions(new Session.NewPermissionsRequest((Activity) context, Arrays.asList("publish_actions")));
        }
    }
}
