/*
 * Exercises the settings screen through its preference ListView, as a user would. rows reads the
 * adapter's Preference items, row finds one by key, and tap clicks that list position and then
 * settles the looper and the request tasks. Each test logs in an account first. close ends the
 * opened activities and clears the facebook.account property so it does not carry into later
 * tests. The first test covers unlinked accounts and where each row leads. The second stores
 * linked Facebook and Twitter logins in the Login preferences before opening the screen.
 */
package me.soltarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.soltarix.login.LoginFacebookActivity;
import me.soltarix.login.LoginTwitterActivity;
import me.soltarix.login.TermsWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: its rows, the linked accounts' summaries, and what each row starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Set in login before each test and in open; every row helper reads activity's list, so a test
	 * must call open first.
	 */
	private Context app;
	private SettingsActivity activity;

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	@Before
	public void login() {
		app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "sam", "secret");
	}

	@After
	public void close() {
		TestEnv.closeActivities();
		System.clearProperty("facebook.account");
	}

	private void open() {
		activity = TestEnv.open(SettingsActivity.class, new Intent(app, SettingsActivity.class)).get();
		// Settling lets the screen's pending tasks finish before any summary is read.
		TestEnv.settle();
	}

	private List<Preference> rows() {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		List<Preference> rows = new ArrayList<Preference>();
		// Items come from the adapter rather than from child views, so every row is listed,
		// including entries with no key.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add((Preference) list.getAdapter().getItem(i));
		return rows;
	}

	private Preference row(String key) {
		// findFirst().get() throws NoSuchElementException when no row has the key, so a missing
		// row fails at the lookup.
		return rows().stream().filter(p -> key.equals(p.getKey())).findFirst().get();
	}

	/** Taps the row as the user does, through the list. */
	private void tap(String key) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		int i = rows().indexOf(row(key));
		// The list index is passed as both position and id, with the child view at that index.
		list.performItemClick(list.getChildAt(i), i, i);
		TestEnv.settle();
	}

	private Intent chooserOf(String key) {
		tap(key);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Feedback and invite-by-email both open a chooser wrapping an ACTION_SEND with the e-mail
		// MIME type; the inner intent is returned for further checks.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		return send;
	}

	@Test
	public void unlinkedAccountsAndWhatEachRowStarts() {
		open();
		assertArrayEquals(new String[] {"pref_twitter", "pref_facebook", "pref_storage_wopp", "pref_invite_twitter",
				"pref_invite_facebook", "pref_invite_email", "pref_feedback", "pref_terms", "pref_logout"},
				rows().stream().map(Preference::getKey).filter(k -> k != null).toArray());
		assertEquals(app.getString(0x7f0700e2), row("pref_twitter").getSummary());
		assertEquals(app.getString(0x7f0700e3), row("pref_facebook").getSummary());

		tap("pref_facebook");
		// The Facebook row starts its login for a result with request code 1, and the results
		// below are delivered against that intent.
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginFacebookActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1, login.requestCode);
		// Clearing the queue first makes sure the null check after the cancelled result sees only
		// what that result started.
		shadowOf(activity).clearNextStartedActivities();
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Only an OK result goes on to the suggested friends screen.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(SuggestedFBFriendsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap("pref_twitter");
		assertEquals(LoginTwitterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap("pref_invite_twitter");
		// Inviting over Twitter without a linked account starts nothing and shows a toast instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(app.getString(R.string.loginTwitterFirst), ShadowToast.getTextOfLatestToast());

		assertArrayEquals(new String[] {"support@app.example"}, chooserOf("pref_feedback").getStringArrayExtra(Intent.EXTRA_EMAIL));
		Intent invite = chooserOf("pref_invite_email");
		// The invite leaves the recipients empty for the user to fill and presets only the text.
		assertNull(invite.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(app.getString(R.string.invite_email_text), invite.getStringExtra(Intent.EXTRA_TEXT));
		tap("pref_terms");
		assertEquals(TermsWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		tap("pref_storage_wopp");
		// One tap stores false; reading with a default of true means an unwritten key would fail
		// the check.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_storage_wopp", true));
	}

	@Test
	public void linkedAccountsShowTheirNamesAndFacebookFriendsAreInvited() throws Exception {
		File account = InviteFriendsTest.facebookAccount("");
		// These Login preferences make both accounts linked: the Twitter summary is the stored
		// username with @ in front, and the Facebook summary is the stored name as it is.
		app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("facebookUsername", "sam.fb")
				.putString("access_token", "t").putString("access_token_secret", "s")
				.putString("twitterUsername", "samtw").commit();
		open();
		assertEquals("@samtw", row("pref_twitter").getSummary());
		assertEquals("sam.fb", row("pref_facebook").getSummary());
		tap("pref_invite_twitter");
		assertEquals(InviteFriendsTwActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		tap("pref_invite_facebook");
		JSONObject request = InviteFriendsTest.appRequest(account);
		assertEquals(app.getString(R.string.invite_text), request.getString("message"));
		// A request with no to field is sent without picked recipients.
		assertFalse("to all friends", request.has("to"));
	}
}
