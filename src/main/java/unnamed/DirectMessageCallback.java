/*
 * Single-method callback type for a direct message sent through twitter4j.
 */
package unnamed;

import twitter4j.TwitterException;

/**
 * Receives the id of a sent direct message, or the error.
 */
public interface DirectMessageCallback {
    void onResult(String messageId, TwitterException e);
}
