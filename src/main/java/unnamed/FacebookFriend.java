/*
 * Holds one Facebook friend, filled by Gson through the SerializedName keys, and exposes it as an
 * ItemInfo: the name as title, the square picture URL as subtitle and the numeric uid as payload.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the friends FQL query.
 */
public class FacebookFriend implements ItemInfo {
    @SerializedName(value="uid")
    private long uid;

    @SerializedName(value="name")
    private String name;

    @SerializedName(value="pic_square")
    private String picSquare;

    @SerializedName(value="is_app_user")
    private boolean isAppUser;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return picSquare;
    }

    @Override
    public Object getPayload() {
        // The long uid is boxed to a Long when it is returned as Object.
        return uid;
    }

    public long getUid() {
        return uid;
    }

    public boolean isAppUser() {
        return isAppUser;
    }
}
