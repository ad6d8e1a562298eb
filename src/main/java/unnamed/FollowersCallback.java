/*
 * Callback for paged Twitter follower loading: error carries any TwitterException, and nextCursor
 * together with hasMore describe the following page.
 */
package unnamed;

import java.util.List;

import twitter4j.TwitterException;

/**
 * Receives one page of Twitter followers; the list is never null.
 */
public interface FollowersCallback {
    void onFollowersLoaded(List<TwitterUser> users, TwitterException error, long nextCursor, boolean hasMore);
}
