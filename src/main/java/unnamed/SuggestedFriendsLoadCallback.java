/*
 * Takes loaded Facebook friends, adds them to the activity and builds a JSON array of the ones who
 * use the app, then refreshes the view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.SuggestedFBFriendsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedFriendsLoadCallback extends FriendsFqlLoader {
    final SuggestedFBFriendsActivity activity;

    public SuggestedFriendsLoadCallback(SuggestedFBFriendsActivity suggestedFBFriendsActivity) {
        activity = suggestedFBFriendsActivity;
    }

    @Override
    public void onFriendsLoaded(List<FacebookFriend> friends) {
        // A null list is treated as empty, so the activity still gets an empty JSON array and an
        // updateView call.
        if (friends == null)
            friends = new ArrayList<FacebookFriend>();
        // All friends are appended, while the JSON array is replaced on each call.
        activity.friends.addAll(friends);
        SuggestedFBFriendsActivity.setFriendsJson(activity, new JSONArray());
        for (int i = 0; i < friends.size(); i++) {
            // Only friends for which isAppUser returns true go into the array, each as
            // {"facebookId": "<uid>"}.
            if (friends.get(i).isAppUser()) {
                JSONObject id = new JSONObject();
                try {
                    // The uid becomes a string through + "". If put fails, the trace is printed
                    // and the object is still added without that key.
                    id.put("facebookId", friends.get(i).getUid() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SuggestedFBFriendsActivity.getFriendsJson(activity).put(id);
            }
        }
        activity.updateView();
    }
}
