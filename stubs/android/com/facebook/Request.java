// Stand-in for the Facebook Android SDK 3.x Request: answers graph requests off the main thread from the local account (no network).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Returns void, where the SDK returns the RequestAsyncTask it starts. The requests run in turn
     * on one new thread, and each callback is posted to the main looper.
     */
    public static void executeBatchAsync(final Request... requests) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (final Request request : requests) {
                JSONObject answer = request.answer();
                final Response response = new Response(answer == null ? null : new GraphObject(answer));
                if (request.callback != null) {
                    main.post(() -> request.callback.onCompleted(response));
                }
            }
        }).start();
    }

    /** The graph answer for this request, or null when it fails (no open session, no local account, unknown path). */
    private JSONObject answer() {
        // Answers come from the local account file, not the Graph API. Only GET fql, GET me and
        // POST to me/feed or me/apprequests give data.
        if (session == null || !session.isOpened()) {
            return null;
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        synchronized (LocalAccount.class) {
            JSONObject account = LocalAccount.load();
            if (account == null) {
                return null;
            }
            try {
                if (httpMethod == HttpMethod.GET && path.equals("fql")) {
                    return friends(account);
                }
                if (httpMethod == HttpMethod.GET && path.equals("me")) {
                    return new JSONObject().put("id", account.getString("id")).put("name", account.getString("name"))
                            .put("username", account.getString("username")).put("email", account.getString("email"))
                            .put("picture", account.optString("picture", ""));
                }
                if (httpMethod == HttpMethod.POST && (path.equals("me/feed") || path.equals("me/apprequests"))) {
                    return record(account, path.substring("me/".length()));
                }
            } catch (JSONException | IOException e) {
                return null;
            }
            return null;
        }
    }

    /** The friends as the FQL query of the app asks them: app users first, each group in the account's order. */
    private static JSONObject friends(JSONObject account) throws JSONException {
        // The FQL query in the parameters is never read, so any GET to fql returns this same
        // friends list.
        JSONArray friends = account.optJSONArray("friends");
        JSONArray data = new JSONArray();
        for (int pass = 0; pass < 2 && friends != null; pass++) {
            for (int i = 0; i < friends.length(); i++) {
                JSONObject friend = friends.getJSONObject(i);
                if (friend.optBoolean("is_app_user") == (pass == 0)) {
                    data.put(friend);
                }
            }
        }
        return new JSONObject().put("data", data);
    }

    private JSONObject record(JSONObject account, String edge) throws JSONException, IOException {
        JSONArray posts = account.optJSONArray(edge);
        if (posts == null) {
            posts = new JSONArray();
            account.put(edge, posts);
        }
        String id = account.getString("id") + "_" + (posts.length() + 1);
        JSONObject post = new JSONObject().put("id", id);
        for (String key : parameters.keySet()) {
            post.put(key, String.valueOf(parameters.get(key)));
        }
        posts.put(post);
        LocalAccount.save(account);
        return new JSONObject().put("id", id);
    }
}
