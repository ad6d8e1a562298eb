/*
 * Handles the Facebook friends result for FindFriendsService. Each friend flagged as an app user
 * is added to the shared friendsJson array as an object with a facebookId string. The service
 * keeps one finished flag per source. contactsFound is checked before friendsFound is set, so only
 * the half that finishes second writes friends.json and stops the service.
 */
package unnamed;

import java.util.List;

import me.soltarix.service.FindFriendsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook half of FindFriendsService: appends the app users among the friends to the shared
 * array; whichever half finishes second saves it and stops the service.
 */
public class FriendsListCallback extends FriendsFqlLoader {
    final FindFriendsService service;
    private final JSONArray friendsJson;

    public FriendsListCallback(FindFriendsService service, JSONArray friendsJson) {
        this.service = service;
        this.friendsJson = friendsJson;
    }

    @Override
    public void onFriendsLoaded(List<FacebookFriend> friends) {
        // A null list adds nothing, but it still counts as finished further down.
        if (friends != null) {
            for (FacebookFriend friend : friends) {
                if (friend.isAppUser()) {
                    JSONObject id = new JSONObject();
                    try {
                        // The uid is stored as a string, for example 1234 becomes "1234".
                        id.put("facebookId", friend.getUid() + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    friendsJson.put(id);
                }
            }
        }
        if (FindFriendsService.getContactsFound(service)) {
            JsonFileStore.writeArray(service, "friends.json", friendsJson);
            service.stopSelf();
        }
        FindFriendsService.setFriendsFound(service, true);
    }
}
