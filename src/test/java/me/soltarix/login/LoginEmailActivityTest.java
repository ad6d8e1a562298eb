/*
 * Tests the e-mail login screen as the chooser starts it, with MainActivity as the success intent.
 * A right password stores the credentials, starts MainActivity and finishes. A wrong one stores
 * nothing and shows an error. The lost-password button asks the server for a reset.
 */
package me.soltarix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ApiStore;

import unnamed.TimelineFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginEmailActivityTest {

	@BeforeClass
	public static void server() {
		// alice is added once for the whole class, and every test logs in as her.
		TestEnv.api().store().addAccount("alice", "secret", "Alice", "alice@example.org");
	}

	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	/** The e-mail screen as the chooser starts it, with MainActivity as the success intent. */
	private static LoginEmailActivity open() {
		Context app = RuntimeEnvironment.getApplication();
		// The success intent carries the same flags the chooser would pass, so the started intent
		// looks like the real one.
		Intent main = new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent intent = new Intent(app, LoginEmailActivity.class).putExtra("loginSuccessIntent", main);
		return TestEnv.open(LoginEmailActivity.class, intent).get();
	}

	private static void submit(LoginEmailActivity screen, String login, String password, int button) {
		((EditText) screen.findViewById(R.id.loginText)).setText(login);
		((EditText) screen.findViewById(R.id.passwordText)).setText(password);
		screen.findViewById(button).performClick();
		TestEnv.settle();
	}

	@Test
	public void emailAndPasswordLogInAndOpenTheTimelineWithTheUnreadCount() {
		ApiStore store = TestEnv.api().store();
		// Adds bob and links him to alice through store.follow; the unread badge of 1 checked
		// below is expected to reflect this.
		store.follow(store.addAccount("bob", "pw", "Bob", "bob@example.org"), store.account("alice"));
		LoginEmailActivity screen = open();
		// The login is by e-mail, yet the stored username below is the account's name, "alice".
		submit(screen, "alice@example.org", "secret", R.id.doneLogin);

		SharedPreferences login = screen.getSharedPreferences("Login", Context.MODE_PRIVATE);
		assertEquals("alice", login.getString("username", ""));
		// The stored password is Base64 of "username:password" with no line wrapping. For example,
		// "alice:secret" is encoded as one unbroken string.
		assertEquals(Base64.encodeToString("alice:secret".getBytes(), Base64.NO_WRAP), login.getString("password", ""));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		MainActivity main = TestEnv.open(MainActivity.class, next).get();
		TestEnv.settle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("Tab1") instanceof TimelineFragment);
		assertEquals("1", ((TextView) main.findViewById(R.id.badge_text)).getText().toString());
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndStoresNothing() {
		LoginEmailActivity screen = open();
		submit(screen, "alice@example.org", "wrong", R.id.doneLogin);

		// A failed login must leave the "Login" preferences completely empty, an error dialog
		// showing, and no activity started.
		assertTrue(screen.getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(screen.getString(R.string.error), shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void lostPasswordAsksTheServerForAResetOfAKnownEmailOnly() {
		LoginEmailActivity screen = open();
		// nextLogin with an empty password requests a reset for the typed address and shows the
		// "reset" fragment.
		submit(screen, "alice@example.org", "", R.id.nextLogin);
		assertTrue(TestEnv.api().store().resetRequests.contains("alice@example.org"));
		assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("reset"));

		// The same screen is reused; an address the server does not know must end in a dialog
		// titled reset_failed_title.
		submit(screen, "nobody@example.org", "", R.id.nextLogin);
		assertEquals(screen.getString(R.string.reset_failed_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
