package unnamed;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import java.util.List;

public abstract class FriendsFqlLoader {
    /**
     * Loads the user's Facebook friends with an FQL query, app users first.
     */
    public void fetchFriends() {
        Bundle params = new Bundle();
        String query = "SELECT name,pic_square,is_app_user,uid FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) ORDER BY is_app_user  DESC";
        params.putString("q", query);
        Session session = Session.getActiveSession();
        Request request = new Request(session,
                "/fql",
                params,
                HttpMethod.GET,

                new FqlResponseCallback(this));
        // Runs asynchronously. FqlResponseCallback delivers the result through onFriendsLoaded.
        Request.executeBatchAsync(request);
    }

    /**
     * Receives null when the request fails or its data cannot be read as JSON.
     */
    public abstract void onFriendsLoaded(List<FacebookFriend> friends);
}
