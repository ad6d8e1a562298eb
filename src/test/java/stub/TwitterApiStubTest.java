package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import twitter4j.DirectMessage;
import twitter4j.IDs;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/** The Twitter calls the app makes, through twitter4j 4.0.7 against the stand-in (twitter4j needs Android's Build, hence Robolectric). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TwitterApiStubTest {
    private static TwitterApiStub twitterApi;

    @BeforeClass
    public static void startStandIn() throws Exception {
        if (twitterApi == null) {
            twitterApi = TwitterApiStub.shared();
            twitterApi.addUser(11, "alice", "Alice");
            twitterApi.addUser(12, "bob", "Bob");
            twitterApi.addUser(13, "carol", "Carol");
            twitterApi.addFollower(11, 12);
            twitterApi.addFollower(11, 13);
        }
    }

    private static Twitter twitter(String token, String secret) {
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        if (token != null) {
            twitter.setOAuthAccessToken(new AccessToken(token, secret));
        }
        return twitter;
    }

    @Test
    public void webSignInGivesAnAccessTokenForTheLocalAccount() throws Exception {
        twitterApi.setLocalAccount(11);
        Twitter twitter = twitter(null, null);
        RequestToken requestToken = twitter.getOAuthRequestToken("twitter://callback");

        HttpURLConnection authorize = (HttpURLConnection) new URL(requestToken.getAuthorizationURL()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        assertEquals(302, authorize.getResponseCode());
        String location = authorize.getHeaderField("Location");
        assertTrue(location, location.startsWith("twitter://callback?oauth_token=" + requestToken.getToken() + "&oauth_verifier="));
        String verifier = location.substring(location.indexOf("oauth_verifier=") + "oauth_verifier=".length());

        AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
        assertEquals(11, accessToken.getUserId());
        assertEquals("alice", accessToken.getScreenName());

        User me = twitter(accessToken.getToken(), accessToken.getTokenSecret()).verifyCredentials();
        assertEquals("Alice", me.getName());
        assertTrue(me.getBiggerProfileImageURL(), me.getBiggerProfileImageURL().endsWith("_bigger.png"));
    }

    @Test
    public void tokensNeverIssuedAreRefused() {
        try {
            twitter("12-forged", "secret").verifyCredentials();
            fail("verifyCredentials accepted a forged token");
        } catch (TwitterException e) {
            assertEquals(401, e.getStatusCode());
        }
    }

    @Test
    public void followersComePageByPageAndAreLookedUp() throws Exception {
        String[] pair = twitterApi.issueAccessToken(11);
        Twitter twitter = twitter(pair[0], pair[1]);
        twitterApi.setIdsPageSize(1);
        try {
            IDs first = twitter.getFollowersIDs(-1);
            assertEquals(1, first.getIDs().length);
            assertTrue(first.hasNext());
            IDs second = twitter.getFollowersIDs(first.getNextCursor());
            assertFalse(second.hasNext());
            ResponseList<User> users = twitter.lookupUsers(first.getIDs()[0], second.getIDs()[0]);
            assertEquals("bob", users.get(0).getScreenName());
            assertEquals("carol", users.get(1).getScreenName());
        } finally {
            twitterApi.setIdsPageSize(5000);
        }
    }

    @Test
    public void directMessagesAndStatusesReachTheStore() throws Exception {
        String[] pair = twitterApi.issueAccessToken(11);
        Twitter twitter = twitter(pair[0], pair[1]);

        DirectMessage dm = twitter.sendDirectMessage("bob", "Join me");
        Status status = twitter.updateStatus("New wopp http://example.com/w/1");

        List<TwitterApiStub.DirectMessage> sent = twitterApi.directMessages();
        TwitterApiStub.DirectMessage stored = sent.get(sent.size() - 1);
        assertEquals(dm.getId(), stored.id);
        assertEquals(12, stored.recipientId);
        assertEquals("Join me", stored.text);
        List<TwitterApiStub.Status> tweets = twitterApi.statuses();
        assertEquals(status.getId(), tweets.get(tweets.size() - 1).id);
        assertEquals("New wopp http://example.com/w/1", tweets.get(tweets.size() - 1).text);
    }
}
