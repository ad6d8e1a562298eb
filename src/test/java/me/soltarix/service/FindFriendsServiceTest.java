/*
 * Signs in through Facebook and then runs FindFriendsService, which gathers friends from Facebook
 * and from Twitter and saves them to "friends.json". The class setup fills the Twitter stub with
 * two users and a follower link, and writes a Facebook account whose friend list has one app user
 * and one non-user. The service is run twice: once with both networks answering, once with the
 * Facebook account removed. A final round trip checks that multi-byte text survives the file
 * store.
 */
package me.soltarix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.soltarix.TestEnv;
import me.soltarix.login.LoginFacebookActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.TwitterApiStub;
import unnamed.JsonFileStore;

/** Facebook sign-in, then the friends search that MainActivity starts: Facebook app users and Twitter followers. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsServiceTest {
    private static TwitterApiStub twitterApi;

    @BeforeClass
    public static void standIns() throws Exception {
        TestEnv.api();
        twitterApi = TwitterApiStub.shared();
        twitterApi.addUser(21, "dave", "Dave");
        twitterApi.addUser(22, "erin", "Erin");
        // Links user 22 to user 21 as a follower, so a search made as user 21 finds 22.
        twitterApi.addFollower(21, 22);
        File account = File.createTempFile("facebook", ".json");
        account.deleteOnExit();
        Files.write(account.toPath(), ("{\"id\":\"100\",\"name\":\"Dave\",\"username\":\"dave.fb\",\"email\":\"dave@example.org\","
                + "\"friends\":[{\"uid\":1,\"name\":\"Fay\",\"pic_square\":\"\",\"is_app_user\":false},"
                + "{\"uid\":2,\"name\":\"Gus\",\"pic_square\":\"\",\"is_app_user\":true}]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("facebook.account", account.getPath());
    }

    @Test
    public void facebookSignInThenFriendsOfBothNetworksAreSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestEnv.login(app, "dave", "secret");
        SharedPreferences prefs = app.getSharedPreferences("Login", Context.MODE_PRIVATE);
        LoginFacebookActivity login = Robolectric.buildActivity(LoginFacebookActivity.class).setup().get();
        // Up to 100 settle rounds, until the login activity finishes by itself.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            TestEnv.settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("100", prefs.getString("facebookId", ""));

        String[] pair = twitterApi.issueAccessToken(21);
        // The service reads Twitter credentials from these preferences, so it searches as user 21.
        prefs.edit().putString("access_token", pair[0]).putString("access_token_secret", pair[1]).commit();
        FindFriendsService service = Robolectric.buildService(FindFriendsService.class).create().get();
        // The service stops itself when done; up to 100 settle rounds wait for that.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            TestEnv.settle();
        }
        JSONArray found = JsonFileStore.readArray(service, "friends.json");
        assertEquals(2, found.length());
        String ids = found.toString();
        // Each saved friend is an object holding one id: one from Facebook and one from Twitter.
        assertTrue(ids, ids.contains("{\"facebookId\":\"2\"}") && ids.contains("{\"twitterId\":\"22\"}"));

        System.clearProperty("facebook.account"); // the Facebook request fails: the Twitter half is still saved
        service = Robolectric.buildService(FindFriendsService.class).create().get();
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            TestEnv.settle();
        }
        assertEquals("[{\"twitterId\":\"22\"}]", JsonFileStore.readArray(service, "friends.json").toString());
        // If the array is stored as its JSON text in UTF-8, the bracket and quote are bytes 0 and
        // 1, the x's bytes 2 to 1022, and the two bytes of é fall at 1023 and 1024, on either side
        // of the boundary.
        String id = "x".repeat(1021) + "\u00e9"; // its two bytes straddle the first 1024
        JsonFileStore.writeArray(service, "friends.json", new JSONArray().put(id));
        assertEquals(id, JsonFileStore.readArray(service, "friends.json").getString(0));
    }
}
