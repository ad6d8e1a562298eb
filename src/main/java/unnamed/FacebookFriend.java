package unnamed;

/**
 * One row of the friends FQL query.
 */
public class FacebookFriend implements ItemInfo {
    @JsonField(value="uid")
    private long uid;

    @JsonField(value="name")
    private String name;

    @JsonField(value="pic_square")
    private String picSquare;

    @JsonField(value="is_app_user")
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
        return uid;
    }

    public long getUid() {
        return uid;
    }

    public boolean isAppUser() {
        return isAppUser;
    }
}
