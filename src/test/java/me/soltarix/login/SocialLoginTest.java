/*
 * Drives the social and email sign-in screens end to end under Robolectric, against a shared
 * Twitter API stub, the app's REST store and a Facebook account read from a temporary JSON file.
 * Each path starts from the logged-out chooser fragment, whose click yields the intent that opens
 * the login screen under test. The helpers chain screens by hand: they take each intent an
 * activity started and open the next activity with it. Results are checked in the "Login" shared
 * preferences and in the store's accounts.
 */
package me.soltarix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;
import me.soltarix.fragment.LoginNewFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.TwitterApiStub;
import stubs.server.ApiStore;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

	/**
	 * Built once per class and shared by every test, so users and tokens added in one test stay
	 * visible to the others.
	 */
	private static TwitterApiStub twitter;

	@BeforeClass
	public static void servers() throws Exception {
		TestEnv.api();
		twitter = TwitterApiStub.shared();
		twitter.addUser(7001, "dave.tw", "Dave");
		twitter.addUser(7002, "erin", "Erin");
		// Links the store account to Twitter id 7002, so 7002 signs in as a known account while
		// 7001, which no account links, goes to signup.
		TestEnv.api().store().addAccount("erin", null, "Erin", "erin@example.org").twitterId = "7002";
		File account = File.createTempFile("facebook", ".json");
		Files.write(account.toPath(), ("{\"id\":\"9001\",\"name\":\"Fay\",\"username\":\"fay.fb\","
				+ "\"email\":\"fay@example.org\",\"picture\":\"\",\"friends\":[]}").getBytes());
		// The Facebook tests below expect the sign-in to yield this file's id, username, name and
		// email.
		System.setProperty("facebook.account", account.getPath());
	}

	@After
	public void leave() {
		// Closes what TestEnv opened, so a screen from one test doesn't receive starts or results
		// in the next.
		TestEnv.closeActivities();
	}

	private static SharedPreferences login() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
	}

	/** The next activity this one starts, once its Twitter thread (which settle does not see) has answered. */
	private static Intent next(Activity activity) {
		// Gives up after 20 settle rounds; if nothing was started by then, the returned intent is
		// null.
		for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++)
			TestEnv.settle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent the logged-out chooser sends for the control with this id. */
	private static Intent chooserIntent(int control) {
		MainActivity main = TestEnv.open(MainActivity.class, null).get();
		LoginNewFragment chooser = (LoginNewFragment) main.getSupportFragmentManager().findFragmentByTag("Tab1");
		chooser.getView().findViewById(control).performClick();
		// The chooser starts the login screen for a result; the started intent is taken here and
		// then cleared, so it doesn't show up again when the main activity is checked later.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).clearNextStartedActivities();
		return intent;
	}

	/** Web sign-in: the authorization page, approved by the stand-in's local account, leads to the callback. */
	private static Intent twitterWebLogin(long account) throws Exception {
		twitter.setLocalAccount(account);
		ActivityController<LoginTwitterActivity> controller =
				TestEnv.open(LoginTwitterActivity.class, chooserIntent(R.id.twitterLogin));
		Intent web = next(controller.get());
		// The first screen the Twitter login starts is the web view, and its "url" extra must be
		// the stub's authorization page.
		assertTrue(web.getStringExtra("url").startsWith(twitter.baseUrl() + "oauth/authorize"));
		HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
		// Redirects are not followed, so the authorization page's own Location header, which is
		// the callback URL, can be read.
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");

		LoginWebView view = TestEnv.open(LoginWebView.class, web).get();
		WebView webView = (WebView) view.findViewById(R.id.twitter_webview);
		// The web view's client must intercept the callback URL and return true. It then starts an
		// intent, which is handed back to the login activity through newIntent, just as the
		// callback would reach it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
		controller.newIntent(shadowOf(view).getNextStartedActivity());
		return next(controller.get());
	}

	@Test
	public void twitterWebLoginOfAKnownAccountGoesHome() throws Exception {
		Intent next = twitterWebLogin(7002);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7002", login().getString("twitterId", ""));
		assertEquals("twitter", login().getString("src", ""));
		assertEquals("erin", login().getString("username", ""));
		// The token the stub issues begins with the Twitter id and a dash, so this checks it was
		// issued for 7002.
		assertTrue(login().getString("access_token", "").startsWith("7002-"));
	}

	@Test
	public void twitterWebLoginOfANewAccountSignsUpLinkedToTheTwitterId() throws Exception {
		Intent next = twitterWebLogin(7001);
		assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("dave.tw", login().getString("twitterUsername", ""));

		SignupActivity signup = TestEnv.open(SignupActivity.class, next).get();
		// The Twitter username is prefilled as the login, with its dot replaced by an underscore.
		assertEquals("dave_tw", ((EditText) signup.findViewById(R.id.loginText)).getText().toString());
		// A social signup needs no password, so that field is hidden.
		assertEquals(View.GONE, signup.findViewById(R.id.signupPasswordText).getVisibility());
		File avatar = new File(SignupActivity.getAvatarPath(signup));
		// The avatar is written in the background; up to 20 settle rounds wait for the file to
		// appear before the form is submitted.
		for (int i = 0; i < 20 && !avatar.isFile(); i++)
			TestEnv.settle();
		((EditText) signup.findViewById(R.id.emailText)).setText("dave@example.org");
		signup.findViewById(R.id.doneSignup).performClick();
		TestEnv.settle();

		ApiStore.Account dave = TestEnv.api().store().account("dave_tw");
		assertEquals("7001", dave.twitterId);
		assertEquals("dave@example.org", dave.email);
		assertTrue(dave.avatar.length() > 0);
		assertEquals("dave_tw", login().getString("username", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twitterAppLoginUsesTheAppsTokens() {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.twitter.android";
		// Registering a package with this name makes the app-based Twitter login address its
		// authorization intent to that app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		ActivityController<LoginAppTwitterActivity> controller =
				TestEnv.open(LoginAppTwitterActivity.class, chooserIntent(R.id.twitterLogin));
		Intent authorize = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals("com.twitter.android", authorize.getComponent().getPackageName());
		shadowOf(controller.get()).clearNextStartedActivities();

		String[] tokens = twitter.issueAccessToken(7002);
		// The app's answer carries the token in "tk" and the secret in "ts", both taken from a
		// real issue by the stub for 7002.
		shadowOf(controller.get()).receiveResult(authorize, Activity.RESULT_OK,
				new Intent().putExtra("tk", tokens[0]).putExtra("ts", tokens[1]));
		Intent next = next(controller.get());
		assertEquals("7002", login().getString("twitterId", ""));
		assertEquals(tokens[1], login().getString("access_token_secret", ""));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void facebookLoginOfANewAccountOpensThePrefilledSignup() {
		LoginFacebookActivity screen =
				TestEnv.open(LoginFacebookActivity.class, chooserIntent(R.id.facebookLogin)).get();
		Intent next = next(screen);
		assertEquals("9001", login().getString("facebookId", ""));
		assertEquals("fay.fb", login().getString("facebookUsername", ""));
		assertEquals("facebook", login().getString("src", ""));

		assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
		SignupActivity signup = TestEnv.open(SignupActivity.class, next).get();
		assertEquals("Fay", ((EditText) signup.findViewById(R.id.nameText)).getText().toString());
		assertEquals("fay@example.org", ((EditText) signup.findViewById(R.id.emailText)).getText().toString());
	}

	@Test
	public void loginAfterRecordingReturnsToPublishing() throws Exception {
		ActivityController<LoginAfterRecordActivity> record = TestEnv.open(LoginAfterRecordActivity.class, null);
		// Here the chooser is embedded by fragment id rather than shown as a tab.
		LoginNewFragment chooser =
				(LoginNewFragment) record.get().getSupportFragmentManager().findFragmentById(R.id.loginFragment);
		chooser.getView().findViewById(R.id.emailLogin).performClick();
		Intent email = shadowOf(record.get()).getNextStartedActivityForResult().intent;
		LoginEmailActivity screen = TestEnv.open(LoginEmailActivity.class, email).get();
		((EditText) screen.findViewById(R.id.loginText)).setText("erin@example.org");
		// Sets a password on the existing store account, so the email login below succeeds.
		TestEnv.api().store().account("erin").password = "pw";
		((EditText) screen.findViewById(R.id.passwordText)).setText("pw");
		screen.findViewById(R.id.doneLogin).performClick();
		TestEnv.settle();

		Intent next = shadowOf(screen).getNextStartedActivity();
		// A sign-in started after recording goes on to publishing, addressed by action inside the
		// app's own package.
		assertEquals("me.soltarix.PublishWoppActivity", next.getAction());
		assertEquals("me.soltarix", next.getComponent().getPackageName());
	}
}
