package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import unnamed.PullRefreshController;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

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
		System.clearProperty("facebook.account");
	}

	private static void pull(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (float y = 30; y <= 250; y += 20)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 50, 250, 0));
	}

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
		twitter.setIdsPageSize(1);
		try {
			activity = TestEnv.open(InviteFriendsTwActivity.class, new Intent(app, InviteFriendsTwActivity.class)).get();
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
		int sent = twitter.directMessages().size();
		button.performClick();
		for (int i = 0; i < 20 && twitter.directMessages().size() == sent; i++)
			TestEnv.settle();
		TestEnv.settle();
		TwitterApiStub.DirectMessage dm = twitter.directMessages().get(sent);
		assertEquals(302, dm.recipientId);
		assertEquals(app.getString(R.string.following), button.getText().toString());

		twitter.addUser(304, "wes", "Wes");
		twitter.addFollower(301, 304);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView);
		TestEnv.settle();
		assertEquals("page 1 again, replacing the list", "uma vic wes", names(activity));
	}

	@Test
	public void facebookFriendsOnTheAppAreSuggestedAndTheOthersInvited() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "zoe", "secret");
		ApiStore.Account xena = TestEnv.api().store().addAccount("xena", "pw", "Xena", "xena@example.org");
		xena.facebookId = "601";
		File account = File.createTempFile("facebook", ".json");
		account.deleteOnExit();
		Files.write(account.toPath(), ("{\"id\":\"600\",\"name\":\"Zoe\",\"username\":\"zoe.fb\",\"email\":\"zoe@example.org\","
				+ "\"friends\":[{\"uid\":602,\"name\":\"Yann\",\"pic_square\":\"\",\"is_app_user\":false},"
				+ "{\"uid\":601,\"name\":\"Xena\",\"pic_square\":\"\",\"is_app_user\":true}]}").getBytes(StandardCharsets.UTF_8));
		System.setProperty("facebook.account", account.getPath());
		app.getSharedPreferences("facebook", Context.MODE_PRIVATE).edit().putBoolean("opened", true).commit();
		Session.openActiveSessionFromCache(app);

		SuggestedFBFriendsActivity activity = TestEnv.open(SuggestedFBFriendsActivity.class,
				new Intent(app, SuggestedFBFriendsActivity.class)).get();
		TestEnv.settle();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.wopp_list))
				.getRefreshableView();
		int first = list.getHeaderViewsCount();
		String[] titles = new String[3], buttons = new String[3];
		for (int i = 0; i < 3; i++) {
			titles[i] = ((TextView) list.getChildAt(first + i).findViewById(R.id.itemTitle)).getText().toString();
			buttons[i] = ((TextView) list.getChildAt(first + i).findViewById(R.id.actionButton)).getText().toString();
		}
		assertEquals("Xena Xena Yann", String.join(" ", titles));
		assertEquals(app.getString(R.string.addAction) + " Invite Invite", String.join(" ", buttons));

		list.getChildAt(first + 2).findViewById(R.id.actionButton).performClick();
		TestEnv.settle();
		JSONObject request = new JSONObject(new String(Files.readAllBytes(account.toPath()), StandardCharsets.UTF_8))
				.getJSONArray("apprequests").getJSONObject(0);
		assertEquals("602", request.getString("to"));
	}
}
