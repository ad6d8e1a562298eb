/*
 * Runs the app's Twitter sign-in and API calls under Robolectric against TwitterApiStub, seeded
 * once for the class. Each test first logs into the app with login(), which returns the "Login"
 * preferences where the Twitter id, name and tokens end up. Work done on other threads is awaited
 * by calling TestEnv.settle() in loops of at most 100 rounds. So a call that never completes ends
 * in a failed assertion or a NullPointerException, not a hang.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.soltarix.R;
import me.soltarix.TestEnv;
import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.WoppProfile;
import me.soltarix.login.LoginAppTwitterActivity;
import me.soltarix.login.LoginTwitterActivity;
import me.soltarix.login.LoginWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.TwitterApiStub;

/** Twitter sign-in, followers, direct message and status through the app's Twitter classes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    /**
     * Set once in startStandIns and used by every test, so a test that changes it must put it
     * back.
     */
    private static TwitterApiStub twitterApi;

    @BeforeClass
    public static void startStandIns() throws Exception {
        TestEnv.api();
        twitterApi = TwitterApiStub.shared();
        twitterApi.addUser(11, "alice", "Alice");
        twitterApi.addUser(12, "bob", "Bob");
        twitterApi.addUser(13, "carol", "Carol");
        // Alice's followers are added in this order, 12 then 13, and the paging test reads them
        // back one per page.
        twitterApi.addFollower(11, 12);
        twitterApi.addFollower(11, 13);
        twitterApi.setLocalAccount(11);
    }

    private static SharedPreferences login() {
        Context app = RuntimeEnvironment.getApplication();
        TestEnv.login(app, "alice", "secret");
        return app.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    /**
     * Waits up to 100 rounds of 50 ms, about 5 seconds, settling each round. On a timeout it
     * returns without error, and the result assertions that follow fail.
     */
    private static void awaitFinish(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            TestEnv.settle();
        }
    }

    @Test
    public void webSignInStoresTheTwitterAccount() throws Exception {
        SharedPreferences prefs = login();
        ActivityController<LoginTwitterActivity> login = Robolectric.buildActivity(LoginTwitterActivity.class).setup();
        Intent web = null;
        // The web page intent is started only after the activity's own background work, so it is
        // polled for rather than read once.
        for (int i = 0; i < 100 && web == null; i++) {
            TestEnv.settle();
            web = shadowOf(login.get()).getNextStartedActivity();
        }
        assertEquals(LoginWebView.class.getName(), web.getComponent().getClassName());

        // The browser's part: the authorize page answers with a redirect to the callback.
        HttpURLConnection authorize = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
        // Redirects are not followed, so the callback URL stays in the Location header. Reading it
        // stands in for the browser loading the authorize page.
        authorize.setInstanceFollowRedirects(false);
        String callback = authorize.getHeaderField("Location");
        LoginWebView page = Robolectric.buildActivity(LoginWebView.class, web).setup().get();
        WebView webView = page.findViewById(R.id.twitter_webview);
        // Handing the callback URL to the web view's client makes LoginWebView start the next
        // intent. That intent is then given back to the login activity as a new intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
        login.newIntent(shadowOf(page).getNextStartedActivity());
        awaitFinish(login.get());

        // The web flow signs in the stub's local account, 11 (alice).
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        assertEquals("11", prefs.getString("twitterId", ""));
        assertEquals("alice", prefs.getString("twitterUsername", ""));
    }

    @Test
    public void appSignInKeepsAnIssuedTokenAndCancelsAnUnknownOne() throws Exception {
        SharedPreferences prefs = login();
        // A pair the stub really issued for bob (12) is accepted. "12-forged" was never issued, so
        // the second sign-in ends RESULT_CANCELED and does not store it.
        String[] pair = twitterApi.issueAccessToken(12);
        LoginAppTwitterActivity signIn = signIn(pair[0], pair[1]);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("12", prefs.getString("twitterId", ""));
        assertEquals("bob", prefs.getString("twitterUsername", ""));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn("12-forged", "secret")).getResultCode());
    }

    /**
     * The activity asks another activity for tokens as soon as it starts. The reply is faked with
     * "tk" and "ts" extras, and the test then waits for the activity to finish.
     */
    private static LoginAppTwitterActivity signIn(String token, String secret) throws InterruptedException {
        LoginAppTwitterActivity activity = Robolectric.buildActivity(LoginAppTwitterActivity.class).setup().get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("tk", token).putExtra("ts", secret));
        awaitFinish(activity);
        return activity;
    }

    @Test
    public void followersPageByPageAndPostsReachTwitter() throws Exception {
        String[] pair = twitterApi.issueAccessToken(11);
        login().edit().putString("access_token", pair[0]).putString("access_token_secret", pair[1]).commit();
        TwitterManager twitter = new TwitterManager(RuntimeEnvironment.getApplication());
        List<Object[]> pages = new ArrayList<Object[]>();
        // One id per page splits alice's two followers over two pages. The size is restored in
        // finally because the stub is shared with the other tests.
        twitterApi.setIdsPageSize(1);
        try {
            // -1 asks for the first page. Each page is stored as {users, next cursor, more}.
            twitter.loadFollowers(-1, (users, error, next, more) -> pages.add(new Object[] {users, next, more}));
            for (int i = 0; i < 100 && pages.isEmpty(); i++) {
                TestEnv.settle();
            }
            assertTrue((Boolean) pages.get(0)[2]);
            // The cursor from the first page fetches the second, and that page must report that no
            // more follow.
            twitter.loadFollowers((Long) pages.get(0)[1], (users, error, next, more) -> pages.add(new Object[] {users, next, more}));
            for (int i = 0; i < 100 && pages.size() < 2; i++) {
                TestEnv.settle();
            }
        } finally {
            twitterApi.setIdsPageSize(5000);
        }
        assertFalse((Boolean) pages.get(1)[2]);
        // The pages come back in follower order, bob first and then carol.
        assertEquals("bob", ((List<TwitterUser>) pages.get(0)[0]).get(0).getPayload());
        assertEquals("carol", ((List<TwitterUser>) pages.get(1)[0]).get(0).getPayload());

        List<String> sent = new ArrayList<String>();
        // Addressed by screen name; the stub must record it for bob's id, 12, with the invite
        // text.
        twitter.sendDirectMessage("bob", (id, error) -> sent.add(id));
        WoppProfile wopp = new WoppProfile();
        wopp.event = new EventWopp("Beach", "public");
        wopp.shareUrl = "http://example.com/w/1";
        // Counts the statuses before posting, so the new status is the one at index tweets.
        int tweets = twitterApi.statuses().size();
        twitter.postStatus(wopp);
        // Both calls finish in the background. The loop waits until the message callback has fired
        // and a new status has appeared.
        for (int i = 0; i < 100 && (sent.isEmpty() || twitterApi.statuses().size() == tweets); i++) {
            TestEnv.settle();
        }
        TwitterApiStub.DirectMessage dm = twitterApi.directMessages().get(twitterApi.directMessages().size() - 1);
        assertEquals(String.valueOf(dm.id), sent.get(0));
        assertEquals(12, dm.recipientId);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invite_text), dm.text);
        String status = twitterApi.statuses().get(tweets).text;
        // Only the end of the status is checked: the event name, a space, then the share URL.
        assertTrue(status, status.endsWith("Beach http://example.com/w/1"));
    }
}
