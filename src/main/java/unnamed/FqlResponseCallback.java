/*
 * Turns a Facebook FQL response into a list of FacebookFriend objects and hands it to the loader's
 * onFriendsLoaded. It passes null when the response has no graph object or its data array cannot
 * be read.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class FqlResponseCallback implements Request.Callback {
    final FriendsFqlLoader loader;

    FqlResponseCallback(FriendsFqlLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCompleted(Response response) {
        try {
            // A failed request holds no graph object: the loader gets null, as for bad JSON.
            if (response.getGraphObject() == null) {
                loader.onFriendsLoaded(null);
                return;
            }
            // A missing data key throws JSONException, which also ends in a null result.
            JSONArray friendsArray = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
            Gson jc = new Gson();
            // The TypeToken subclass carries the ArrayList<FacebookFriend> type, so Gson builds
            // FacebookFriend elements instead of generic maps.
            Type friendListType = new FriendListTypeToken(this).getType();
            List<FacebookFriend> jsonFriends = jc.fromJson(friendsArray.toString(), friendListType);
            loader.onFriendsLoaded(jsonFriends);
        } catch (JSONException e) {
            e.printStackTrace();
            loader.onFriendsLoaded(null);
        }
    }
}
