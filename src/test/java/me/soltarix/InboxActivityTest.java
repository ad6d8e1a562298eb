/*
 * Robolectric test of the inbox on the TestEnv API server. It seeds a follow and a comment for the
 * logged-in account, opens InboxActivity, and checks the row texts, the unseen marks, and the
 * count shown in both the action bar and the icon text. Each tap lowers the server's unread count
 * by one and starts that row's screen, either a profile or a wopp detail. A last page load past
 * the two items leaves the empty view hidden.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.soltarix.dao.dto.WoppUser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiStore;

/** The inbox: rows with their labels and unseen marks, the count in both header views, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	@After
	public void close() {
		TestEnv.closeActivities();
	}

	/**
	 * Adds the header view count so that index 0 is the first inbox row; getChildAt only reaches
	 * rows that are currently laid out.
	 */
	private static View row(ListView list, int i) {
		return list.getChildAt(list.getHeaderViewsCount() + i);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the unread count from the server for the logged-in account, so it does not depend on
	 * what the screen shows.
	 */
	private static int unread() {
		return TestEnv.call("ian", "secret", "GET", "me/inbox?limit=10&offset=0", null).get("unread").getAsInt();
	}

	@Test
	public void itemsShowTheirLabelsAndATapMarksThemReadAndOpensTheirScreen() {
		Context app = RuntimeEnvironment.getApplication();
		ApiStore store = TestEnv.api().store();
		ApiStore.Account ian = TestEnv.login(app, "ian", "secret");
		ApiStore.Account jo = store.addAccount("jo", "pw", "Jo", "jo@example.org");
		// upload returns the new wopp's slug, and the second account's comment on it produces the
		// commented item.
		String slug = TestEnv.upload("ian", "secret", "party", "");
		JsonObject comment = new JsonObject();
		comment.addProperty("text", "nice");
		TestEnv.call("jo", "pw", "POST", "wopps/" + slug + "/comments", comment.toString());
		// The follow is created after the comment yet appears as row 0, which shows that the inbox
		// lists its newest item first.
		store.follow(jo, ian);

		InboxActivity activity = TestEnv.open(InboxActivity.class, new Intent(app, InboxActivity.class)).get();
		TestEnv.settle();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.wopp_list)).getRefreshableView();
		assertEquals(2, InboxActivity.getItems(activity).size());
		assertEquals("Jo", text(row(list, 0), R.id.rowTitle));
		assertEquals(app.getString(R.string.InboxFollow), text(row(list, 0), R.id.rowDetailText));
		// The comment label carries the event name with a leading hash.
		assertEquals(app.getString(R.string.InboxCommented, "#party"), text(row(list, 1), R.id.rowDetailText));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rowUnseen).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.rowUnseen).getVisibility());
		assertEquals(app.getString(R.string.header_inbox) + " (2)", text(activity.getWindow().getDecorView(), R.id.action_bar));
		assertEquals(app.getString(0x7f07009e) + " (2)", text(activity.getWindow().getDecorView(), R.id.ab_icon_text));

		row(list, 0).performClick();
		TestEnv.settle();
		// Each tap marks its item read on the server, taking the count from 2 to 1 here and to 0
		// after the second tap, and the header count follows.
		assertEquals(1, unread());
		assertEquals(app.getString(R.string.header_inbox) + " (1)", text(activity.getWindow().getDecorView(), R.id.action_bar));
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		// The profile intent carries a cache id under objectId, and the cached user is the
		// follower.
		assertEquals("jo", ((WoppUser) WoppApp.getCachedObject(profile.getLongExtra("objectId", 0))).username);

		row(list, 1).performClick();
		TestEnv.settle();
		assertEquals(0, unread());
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.rowUnseen).getVisibility());
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(WoppDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The wopp detail opens with wopplineId -1 rather than a timeline's id.
		assertEquals(-1, detail.getIntExtra("wopplineId", 0));
		activity.loadPage(); // the next page, past the two items: empty
		TestEnv.settle();
		// Because two items are already listed, the empty next page leaves the empty view gone.
		assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
	}
}
