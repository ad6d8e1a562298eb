/*
 * Copies the fields it needs from a twitter4j User when built. As an ItemInfo the title is the
 * display name, the subtitle is the avatar URL rather than text, and the payload is the screen
 * name, the same kind of value TwitterManager.sendDirectMessage takes.
 */
package unnamed;

import twitter4j.User;

/**
 * A Twitter follower as a list item: name, avatar URL and screen name.
 */
public class TwitterUser implements ItemInfo {
    private final long userId;
    private final String name;
    private final String avatarUrl;
    private final String screenName;

    public TwitterUser(User user) {
        userId = user.getId();
        name = user.getName();
        avatarUrl = user.getBiggerProfileImageURL();
        screenName = user.getScreenName();
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return avatarUrl;
    }

    @Override
    public Object getPayload() {
        return screenName;
    }

    public long getUserId() {
        return userId;
    }
}
