/*
 * Checks the push channel set that the app keeps in the "parse" shared preferences across login
 * and logout, and that a Facebook session opened at login survives an application restart. The
 * class setup writes a Facebook account as JSON to a temp file and publishes its path in the
 * facebook.account system property before any activity starts. The single test logs in, opens the
 * Facebook login and the main screen, repeats the app's start-up, and then confirms the logout row
 * in settings.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceFragment;

import com.facebook.Session;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import me.soltarix.login.LoginFacebookActivity;
import me.soltarix.views.DialogWoppPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push channels the app keeps (the stand-in's "parse" preferences), the Facebook session over a restart, and what logging out closes. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelsTest {

    @BeforeClass
    public static void standIns() throws Exception {
        TestEnv.api();
        File account = File.createTempFile("facebook", ".json");
        // deleteOnExit removes the file only when the JVM ends, so the property keeps pointing at
        // an existing file for the whole run.
        account.deleteOnExit();
        Files.write(account.toPath(), "{\"id\":\"300\",\"name\":\"Hal\",\"username\":\"hal.fb\",\"email\":\"hal@example.org\",\"friends\":[]}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("facebook.account", account.getPath());
    }

    private static Set<String> channels() {
        // This is null, not an empty set, while no channels have been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("parse", Context.MODE_PRIVATE).getStringSet("channels", null);
    }

    @Test
    public void theTimelineSubscribesTheUserAndLogoutUnsubscribesAndClosesFacebookKeptOverARestart() {
        TestEnv.login(RuntimeEnvironment.getApplication(), "hal", "secret");
        Robolectric.buildActivity(LoginFacebookActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.settle();
        // After login there are two channels: one with an empty name and one named after the
        // account's username.
        assertEquals(Set.of("", "hal"), channels());
        assertTrue(Session.getActiveSession().isOpened());

        // Calling onCreate again on the same Application object repeats the app's start-up without
        // a new process.
        RuntimeEnvironment.getApplication().onCreate(); // a restart: the session comes back from the cache
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("hal.fb", fragment.findPreference("pref_facebook").getSummary());
        ((DialogWoppPreference) fragment.findPreference("pref_logout")).onClick(null, DialogInterface.BUTTON_POSITIVE);

        // Logout removes only the user's channel; the empty-named one stays subscribed.
        assertEquals(Set.of(""), channels());
        assertFalse(Session.getActiveSession().isOpened());
        // Confirming logout also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
