/*
 * Subclass of Gson's TypeToken whose generic supertype supplies ArrayList<FacebookFriend> as the
 * target type for parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FriendListTypeToken extends TypeToken<ArrayList<FacebookFriend>> {
    final FqlResponseCallback callback;

    FriendListTypeToken(FqlResponseCallback callback) {
        this.callback = callback;
    }
}
