/*
 * Robolectric tests for the profile screen. They cover the header, the wopps, followers and
 * following tabs with their paging, delete mode with its confirmation, and follow buttons. All
 * tests share one static ApiStore, so each test logs in as a new user and gives the accounts it
 * adds a per-test suffix. Helpers switch the TabHost, find the list or grid that is actually on
 * screen, and count adapter rows. Every action is followed by TestEnv.settle() so the app's
 * requests have answered before the assertions.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import me.soltarix.dao.dto.WoppUser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ApiStore;
import unnamed.WoppApi;

/** The profile screen: header, the three tabs with their second pages, delete mode and deleting a wopp, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	private static ApiStore store;
	/**
	 * Incremented before each test; as a suffix it keeps usernames distinct across tests that
	 * share the store, e.g. prof1, then prof2.
	 */
	private static int run;
	/**
	 * The logged-in username for the current test, set in login() and used for every call made as
	 * that user.
	 */
	private String me;

	@BeforeClass
	public static void api() {
		store = TestEnv.api().store();
	}

	@Before
	public void login() {
		me = "prof" + (++run);
		TestEnv.login(RuntimeEnvironment.getApplication(), me, "secret");
	}

	@After
	public void close() {
		TestEnv.closeActivities();
	}

	private ApiStore.Account user(String name) {
		// The suffix keeps accounts from an earlier test out of this test's counts; in the third
		// test, user("bob") creates "bob3" named "Name bob3".
		return store.addAccount(name + run, "pw", "Name " + name + run, name + run + "@example.org");
	}

	/** Opens the profile as its openers do: the user cached under "objectId". */
	static ProfileActivity open(WoppUser user) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
				.putExtra("objectId", WoppApp.cacheObject(user));
		ProfileActivity activity = TestEnv.open(ProfileActivity.class, intent).get();
		TestEnv.settle();
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list or grid of the tab on screen. */
	private static AbsListView tab(ProfileActivity activity, String tag) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		TestEnv.settle();
		// The tabs share one content container and hidden lists stay in the view tree, so the
		// search picks the one that is shown.
		return shown(activity.findViewById(R.id.profile_content));
	}

	/**
	 * Depth-first search that returns the first AbsListView which isShown() reports visible, or
	 * null if none is; isShown also requires every ancestor to be visible.
	 */
	private static AbsListView shown(View v) {
		if (v instanceof AbsListView && v.isShown())
			return (AbsListView) v;
		AbsListView found = null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = shown(((ViewGroup) v).getChildAt(i));
		return found;
	}

	/** The rows, without the list's header and footer; with end true after scrolling to the end and letting the next page load. */
	private static int rows(AbsListView list, boolean end) {
		if (end) {
			// Selecting the last adapter position brings the end of the list on screen, which is
			// what makes the screen request its next page.
			list.setSelection(list.getAdapter().getCount() - 1);
			TestEnv.settle();
		}
		ListAdapter a = list.getAdapter();
		// HeaderViewListAdapter also counts header and footer views, so the wrapped adapter's
		// count is used when present to give only the data rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	@Test
	public void ownProfileShowsTheHeaderAndEachTabLoadsItsSecondPage() {
		ApiStore.Account account = store.account(me);
		// 11 followers and 13 wopps are each one more than the first page holds (10 list rows, 12
		// grid cells), so each tab shows a second page.
		for (int i = 0; i < 11; i++)
			store.follow(user("fan" + i), account);
		ApiStore.Account idol = user("idol");
		store.follow(account, idol);
		for (int i = 0; i < 13; i++)
			TestEnv.upload(me, "secret", "party", "");

		// Opening with the current user is what makes this the user's own profile, which shows the
		// edit button.
		ProfileActivity activity = open(WoppApi.getCurrentUser());
		assertEquals(me, text(activity, R.id.profileName));
		assertEquals("@" + me, text(activity, R.id.profileUsername));
		assertEquals("11", text(activity, R.id.followerNumber));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.editButton).getVisibility());

		AbsListView grid = tab(activity, "wopps");
		assertEquals(12, rows(grid, false));
		assertEquals(13, rows(grid, true));
		AbsListView followers = tab(activity, "followers");
		assertEquals(10, rows(followers, false));
		assertEquals(11, rows(followers, true));

		AbsListView following = tab(activity, "following");
		assertEquals(1, rows(following, false));
		// A row tap only records the intent for the next profile, so the test starts that activity
		// itself from the recorded intent.
		following.getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		ProfileActivity other = TestEnv.open(ProfileActivity.class, next).get();
		TestEnv.settle();
		assertEquals(idol.name, text(other, R.id.profileName));
		assertEquals(View.GONE, other.findViewById(R.id.editButton).getVisibility());
	}

	@Test
	public void theImageSwitchesDeleteModeOnAndTheTextOffAndAFlagDeletesAfterConfirming() {
		TestEnv.upload(me, "secret", "party", "");
		ProfileActivity activity = open(WoppApi.getCurrentUser());
		AbsListView grid = tab(activity, "wopps");
		View image = activity.findViewById(R.id.profileImg), done = activity.findViewById(R.id.textView12);
		image.performClick();
		TestEnv.settle();
		// Visibilities read 0 for VISIBLE and 8 for GONE: after the image tap the flag and the
		// text show and the image hides; the text tap reverses all three.
		assertEquals("flag, text, image", "0 0 8", grid.getChildAt(0).findViewById(R.id.flag).getVisibility() + " "
				+ done.getVisibility() + " " + image.getVisibility());
		done.performClick();
		TestEnv.settle();
		assertEquals("8 8 0", grid.getChildAt(0).findViewById(R.id.flag).getVisibility() + " "
				+ done.getVisibility() + " " + image.getVisibility());

		image.performClick();
		TestEnv.settle();
		grid.getChildAt(0).findViewById(R.id.flag).performClick();
		TestEnv.settle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text is the string resource with the wopp's event name and a question mark
		// appended, here "party?".
		assertEquals(activity.getString(R.string.infoReallyDeleteWopp) + "party?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestEnv.settle();
		// Both sides must agree after confirming: the grid has no rows and the user's wopp list on
		// the API reports size 0.
		assertEquals("0 0", rows(grid, false) + " " + TestEnv.call(me, "secret", "GET", "users/" + me + "/wopps", null).get("size"));
	}

	@Test
	public void aDeleteConfirmationOpenAtARotationClosesWithoutDeleting() {
		TestEnv.upload(me, "secret", "party", "");
		org.robolectric.android.controller.ActivityController<ProfileActivity> c = TestEnv.open(ProfileActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("objectId", WoppApp.cacheObject(WoppApi.getCurrentUser())));
		TestEnv.settle();
		AbsListView grid = tab(c.get(), "wopps");
		c.get().findViewById(R.id.profileImg).performClick();
		TestEnv.settle();
		grid.getChildAt(0).findViewById(R.id.flag).performClick();
		// Recreating with the confirmation open must drop the fragment tagged "Deleting" and leave
		// the wopp in place, so the check expects "null 1".
		c.recreate();
		TestEnv.settle();
		assertEquals("null 1", c.get().getFragmentManager().findFragmentByTag("Deleting") + " "
				+ TestEnv.call(me, "secret", "GET", "users/" + me + "/wopps", null).get("size"));
	}

	/** Taps the button; answers whether the stand-in then has the follow, and the button's text. */
	private String toggle(TextView button, ApiStore.Account account) {
		button.performClick();
		TestEnv.settle();
		// Reads the follow state from the API rather than from the screen, joined with the button
		// text, e.g. "true" plus the remove label.
		return TestEnv.call(me, "secret", "GET", "users/" + account.username, null).get("isFollowed") + " " + button.getText();
	}

	@Test
	public void followAndUnfollowFromTheHeaderAndFromARow() {
		ApiStore.Account bob = user("bob"), carol = user("carol");
		// carol following bob gives bob one follower from the start, so the count moves 1 to 2 to
		// 1 below.
		store.follow(carol, bob);
		WoppUser cached = new WoppUser();
		cached.username = bob.username;
		// The cached user carries only the username, so the screen must load the rest of the
		// profile itself.
		ProfileActivity activity = open(cached);
		String add = activity.getString(R.string.addAction), remove = activity.getString(R.string.removeAction);
		TextView follow = (TextView) activity.findViewById(R.id.followButton);
		assertEquals(add, follow.getText().toString());
		// The profile image, the delete-mode switch, is hidden on someone else's profile.
		assertEquals(View.GONE, activity.findViewById(R.id.profileImg).getVisibility());
		assertEquals("true " + remove, toggle(follow, bob));
		assertEquals("2", text(activity, R.id.followerNumber));
		assertEquals("false " + add, toggle(follow, bob));
		assertEquals("1", text(activity, R.id.followerNumber));

		// After the unfollow above, carol is the only follower of bob, so the first row is hers.
		TextView row = (TextView) tab(activity, "followers").getChildAt(0).findViewById(R.id.actionButton);
		assertEquals("true " + remove, toggle(row, carol));
		assertEquals("false " + add, toggle(row, carol));
		// With the stored password changed, the app's next request is refused, and the row's text
		// must fall back to the add label.
		store.account(me).password = "changed"; // changed elsewhere: the follow fails
		row.performClick();
		TestEnv.settle();
		assertEquals(add, row.getText().toString());
	}
}
