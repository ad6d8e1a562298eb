/*
 * Collects Twitter follower ids into the service's shared friends array as objects of the form
 * {"twitterId": "<id>"}. If the service's friends-found flag is already set, it writes the array
 * to friends.json and stops the service. Either way it then sets the contacts-found flag.
 */
package unnamed;

import java.util.List;

import me.soltarix.service.FindFriendsService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.TwitterException;

public class FriendsIdsCallback implements FollowersCallback {
    final FindFriendsService service;
    private final JSONArray friendsJson;

    public FriendsIdsCallback(FindFriendsService service, JSONArray friendsJson) {
        this.service = service;
        this.friendsJson = friendsJson;
    }

    @Override
    public void onFollowersLoaded(List<TwitterUser> followers, TwitterException exception, long cursor, boolean hasMore) {
        // Each call adds only the followers in the list it is given.
        for (TwitterUser follower : followers) {
            JSONObject friend = new JSONObject();
            try {
                // The numeric id is stored as a string.
                friend.put("twitterId", follower.getUserId() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is added even when put failed, in which case it is empty.
            friendsJson.put(friend);
        }
        // If the flag is already set, save the collected ids and stop the service
        if (FindFriendsService.getFriendsFound(service)) {
            JsonFileStore.writeArray(service, "friends.json", friendsJson);
            service.stopSelf();
        }
        // Set after the check, including when the service has just been told to stop.
        FindFriendsService.setContactsFound(service, true);
    }
}
