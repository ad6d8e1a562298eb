/*
 * Tests sign-up as the e-mail screen's link opens it. A full form plus an avatar picked and
 * cropped creates the account, stores the login and goes to MainActivity. The username field
 * filters what is typed, an empty username sends nothing, and the terms link opens the terms in a
 * web view.
 */
package me.soltarix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ApiStore;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

	@BeforeClass
	public static void server() {
		TestEnv.api();
	}

	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	/** Sign-up as the e-mail screen's "no account" link starts it. */
	private static SignupActivity open() {
		Context app = RuntimeEnvironment.getApplication();
		// The e-mail screen is opened with no extras; only its signupLink is used.
		LoginEmailActivity email = TestEnv.open(LoginEmailActivity.class, new Intent(app, LoginEmailActivity.class)).get();
		email.findViewById(R.id.signupLink).performClick();
		Intent intent = shadowOf(email).getNextStartedActivity();
		return TestEnv.open(SignupActivity.class, intent).get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void emailSignupCreatesTheAccountWithItsPickedAvatarAndGoesHome() {
		SignupActivity screen = open();
		ShadowActivity shadow = shadowOf(screen);
		type(screen, R.id.loginText, "bob");
		type(screen, R.id.signupPasswordText, "pw");
		type(screen, R.id.nameText, "Bob");
		type(screen, R.id.emailText, "bob@example.org");

		// The avatar click shows a choice of image source. Idling the main looper lets it appear
		// before image_source_file is clicked.
		screen.findViewById(R.id.avatarImage).performClick();
		shadowOf(screen.getMainLooper()).idle();
		screen.findViewById(R.id.image_source_file).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		// Picking a file is requested with code 5. Its result, a content URI, leads to a crop
		// request with code 3, whose result returns a 32x32 bitmap in the "data" extra.
		assertEquals(5, pick.requestCode);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));

		screen.findViewById(R.id.doneSignup).performClick();
		TestEnv.settle();

		ApiStore.Account bob = TestEnv.api().store().account("bob");
		// The server account must carry the typed password and a non-empty avatar, which shows the
		// cropped image was sent.
		assertEquals("pw", bob.password);
		assertNotEquals("", bob.avatar);
		SharedPreferences login = screen.getSharedPreferences("Login", Context.MODE_PRIVATE);
		assertEquals("bob", login.getString("username", ""));
		// The credentials are stored as Base64 of "bob:pw" with no wrapping, the same format the
		// e-mail login uses.
		assertEquals(Base64.encodeToString("bob:pw".getBytes(), Base64.NO_WRAP), login.getString("password", ""));
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userNameTakesNoDotNorAChunkOver20AndNothingIsSentWithoutIt() {
		SignupActivity screen = open();
		EditText name = (EditText) screen.findViewById(R.id.loginText);
		// Text is appended piece by piece through the Editable so the field's input filters judge
		// each chunk. "bo" is kept, "." is refused, and the 21-letter chunk, one over 20, is
		// refused, leaving "bo".
		name.getText().append("bo");
		name.getText().append(".");
		name.getText().append("abcdefghijklmnopqrstu");
		assertEquals("bo", name.getText().toString());

		// With the username emptied and only a password typed, submitting must keep the screen
		// open and store no login.
		name.setText("");
		type(screen, R.id.signupPasswordText, "pw");
		screen.findViewById(R.id.doneSignup).performClick();
		TestEnv.settle();
		assertFalse(screen.isFinishing());
		assertTrue(screen.getSharedPreferences("Login", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void theTermsLinkOpensTheTermsDocument() {
		SignupActivity screen = open();
		// The agree link starts TermsWebView. Its web view must load the terms document named by
		// R.string.terms through the Google Docs embedded viewer.
		screen.findViewById(R.id.signupAgree).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		TermsWebView terms = TestEnv.open(TermsWebView.class, intent).get();
		WebView web = (WebView) terms.findViewById(R.id.twitter_webview);
		assertEquals("https://docs.google.com/gview?embedded=true&url=" + terms.getString(R.string.terms),
				shadowOf(web).getLastLoadedUrl());
	}
}
