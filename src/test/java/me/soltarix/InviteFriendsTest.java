/*
 * Robolectric tests of inviting friends through TwitterApiStub and through a Facebook account
 * written to a temporary JSON file. The Twitter test pages followers one id per request, sends a
 * direct message from a row's button, adds a follower and pulls the list to reload it, then shows
 * that a failed message restores the button. The Facebook test opens the suggestions first with no
 * account and then with two friends, one of them matched to a server account by Facebook id, and
 * checks the rows and the app request sent to the other. facebookAccount and appRequest are
 * package-visible so that other tests in the package can call them.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.TwitterApiStub;
import stubs.server.ApiStore;

/** Inviting friends: Twitter followers by direct message, Facebook friends matched on the server or invited. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

	/**
	 * Shared stub in which users 302 and 303 follow 301. It is built once for the class and never
	 * reset, so users added by one test remain for later ones.
	 */
	private static TwitterApiStub twitter;

	@BeforeClass
	public static void standIns() throws Exception {
		TestEnv.api();
		twitter = TwitterApiStub.shared();
		twitter.addUser(301, "tina", "Tina");
		twitter.addUser(302, "uma", "Uma");
		twitter.addUser(303, "vic", "Vic");
		twitter.addFollower(301, 302);
		twitter.addFollower(301, 303);
	}

	@After
	public void close() {
		TestEnv.closeActivities();
		// Clears the account path so that the next test starts with no Facebook account.
		System.clearProperty("facebook.account");
	}

	/** The local Facebook account with these friends, its session open as the app's start finds it. */
	static File facebookAccount(String friends) throws Exception {
		File account = File.createTempFile("facebook", ".json");
		account.deleteOnExit();
		Files.write(account.toPath(), ("{\"id\":\"600\",\"name\":\"Fb\",\"username\":\"fb.name\",\"email\":\"fb@example.org\","
				+ "\"friends\":[" + friends + "]}").getBytes(StandardCharsets.UTF_8));
		System.setProperty("facebook.account", account.getPath());
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("facebook", Context.MODE_PRIVATE).edit().putBoolean("opened", true).commit();
		Session.openActiveSessionFromCache(app);
		return account;
	}

	/** The first app request the Facebook stand-in recorded. */
	static JSONObject appRequest(File account) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(account.toPath()), StandardCharsets.UTF_8))
				.getJSONArray("apprequests").getJSONObject(0);
	}

	/**
	 * Simulates a pull-to-refresh: a down event at y 10, twelve moves in 20-pixel steps from 30 to
	 * 250, then an up event at 250, all sharing one timestamp.
	 */
	private static void pull(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (float y = 30; y <= 250; y += 20)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 50, 250, 0));
	}

	/**
	 * Joins the payloads of the activity's friend items in list order, separated by spaces; trim
	 * removes the trailing space.
	 */
	private static String names(InviteFriendsTwActivity activity) {
		StringBuilder names = new StringBuilder();
		for (Object user : InviteFriendsTwActivity.getFriends(activity))
			names.append(((unnamed.ItemInfo) user).getPayload()).append(' ');
		return names.toString().trim();
	}

	@Test
	public void twitterFollowersArePagedInvitedByMessageAndReloadedByAPull() {
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "tina", "secret");
		String[] pair = twitter.issueAccessToken(301);
		app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("access_token", pair[0])
				.putString("access_token_secret", pair[1]).commit();
		InviteFriendsTwActivity activity;
		// A page size of one id forces a second cursor request for the second follower, and the
		// finally block restores the larger size even if opening fails.
		twitter.setIdsPageSize(1);
		try {
			activity = TestEnv.open(InviteFriendsTwActivity.class, new Intent(app, InviteFriendsTwActivity.class)).get();
			// The second settle runs the next-page request that was started while the first page
			// was being shown.
			TestEnv.settle();
			TestEnv.settle();
			assertEquals("the last row loads the next cursor", "uma vic", names(activity));
		} finally {
			twitter.setIdsPageSize(5000);
		}
		View pullView = activity.findViewById(R.id.wopp_list);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) pullView).getRefreshableView();
		View row = list.getChildAt(list.getHeaderViewsCount());
		TextView button = (TextView) row.findViewById(R.id.rowActionButton);
		assertEquals(app.getString(R.string.follow), button.getText().toString());
		// Counts the messages before the tap so that the new one can be found by index.
		int sent = twitter.directMessages().size();
		button.performClick();
		// Polls for up to 20 settles until a new message appears, and one more settle lets the
		// button update its text.
		for (int i = 0; i < 20 && twitter.directMessages().size() == sent; i++)
			TestEnv.settle();
		TestEnv.settle();
		TwitterApiStub.DirectMessage dm = twitter.directMessages().get(sent);
		// The first row is the follower with id 302.
		assertEquals(302, dm.recipientId);
		assertEquals(app.getString(R.string.following), button.getText().toString());

		twitter.addUser(304, "wes", "Wes");
		twitter.addFollower(301, 304);
		// Scrolls to the top and idles the main looper so that the pull gesture starts at the head
		// of the list, where pull-to-refresh responds.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView);
		TestEnv.settle();
		assertEquals("page 1 again, replacing the list", "uma vic wes", names(activity));

		// An invalid token makes the next message fail; the loop waits while the button text is
		// empty, and after the failure the text reads follow again.
		app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("access_token", "expired").commit();
		button = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.rowActionButton);
		button.performClick();
		for (int i = 0; i < 20 && button.getText().length() == 0; i++)
			TestEnv.settle();
		assertEquals("the message failed", app.getString(R.string.follow), button.getText().toString());
	}

	@Test
	public void facebookFriendsOnTheAppAreSuggestedAndTheOthersInvited() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "zoe", "secret");
		// The server account whose facebookId is 601 is the match for the friend marked as an app
		// user.
		ApiStore.Account xena = TestEnv.api().store().addAccount("xena", "pw", "Xena", "xena@example.org");
		xena.facebookId = "601";
		System.clearProperty("facebook.account"); // no account yet: the friends request fails
		SuggestedFBFriendsActivity failed = TestEnv.open(SuggestedFBFriendsActivity.class, null).get();
		TestEnv.settle();
		// With no account the friends request fails, and the list stays empty.
		assertEquals(0, failed.friends.size());
		File account = facebookAccount("{\"uid\":602,\"name\":\"Yann\",\"is_app_user\":false},"
				+ "{\"uid\":601,\"name\":\"Xena\",\"is_app_user\":true}");

		SuggestedFBFriendsActivity activity = TestEnv.open(SuggestedFBFriendsActivity.class,
				new Intent(app, SuggestedFBFriendsActivity.class)).get();
		TestEnv.settle();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.wopp_list))
				.getRefreshableView();
		int first = list.getHeaderViewsCount();
		String rows = "";
		for (int i = 0; i < 3; i++)
			rows += ((TextView) list.getChildAt(first + i).findViewById(R.id.itemTitle)).getText() + ":"
					+ ((TextView) list.getChildAt(first + i).findViewById(R.id.actionButton)).getText() + " ";
		// The two friends produce three rows: the matched friend first with the add action, then
		// again with Invite, then the unmatched friend with Invite.
		assertEquals("Xena:" + app.getString(R.string.addAction) + " Xena:Invite Yann:Invite ", rows);

		// Tapping Invite on the third row sends an app request to uid 602, which the account file
		// records.
		list.getChildAt(first + 2).findViewById(R.id.actionButton).performClick();
		TestEnv.settle();
		assertEquals("602", appRequest(account).getString("to"));
	}
}
