/*
 * Checks the logout confirmation in settings from end to end. After a signed-in main screen has
 * registered the account's push channel, accepting the logout dialog must clear the stored login
 * and drop the username from the channel set. It must also finish settings and start the main
 * screen, whose first tab then shows the login fragment.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import me.soltarix.MainActivity;
import me.soltarix.SettingsActivity;
import me.soltarix.TestEnv;
import me.soltarix.fragment.LoginNewFragment;
import me.soltarix.views.DialogWoppPreference;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@BeforeClass
	public static void server() {
		TestEnv.api();
	}

	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	@Test
	public void confirmedLogoutForgetsTheAccountAndItsChannelAndShowsTheChooser() {
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "gina", "pw");
		TestEnv.open(MainActivity.class, null);
		TestEnv.settle();
		// Opening the main screen while signed in must put the username into the "parse" channels
		// set; without this check, the absence asserted later would prove nothing.
		assertTrue(app.getSharedPreferences("parse", Context.MODE_PRIVATE).getStringSet("channels", null).contains("gina"));

		SettingsActivity settings = TestEnv.open(SettingsActivity.class, null).get();
		// Settings uses the framework fragment manager, and the preference fragment sits in the
		// content view.
		SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		((DialogWoppPreference) fragment.findPreference("pref_logout")).onClick(null, DialogInterface.BUTTON_POSITIVE);

		// The positive button press above stands for the user's confirmation; afterwards the whole
		// Login preferences file must be empty, not only the password in it.
		assertTrue(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
		assertFalse(app.getSharedPreferences("parse", Context.MODE_PRIVATE).getStringSet("channels", null).contains("gina"));
		assertTrue(settings.isFinishing());
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Opening the intent that settings started shows the login fragment on Tab1, now that no
		// account is stored.
		MainActivity main = TestEnv.open(MainActivity.class, next).get();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("Tab1") instanceof LoginNewFragment);
	}
}
