/*
 * Robolectric tests for the screen that lists the logged-in user's private events. Each test logs
 * in through TestEnv, seeds the shared test API, then opens MyPrivateEventsActivity. The screen's
 * load only answers after TestEnv.settle(), so every assertion runs after open() has settled. The
 * @After step closes the activities so each test starts from a new screen.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.soltarix.dao.dto.EventWopp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "My events": the user's private events with their counts, the empty view, and a tap to the event. */
@RunWith(RobolectricTestRunner.class)
public class MyPrivateEventsActivityTest {

	@BeforeClass
	public static void api() {
		// Runs once for the class so the test API exists before any login or POST; the returned
		// value is not needed here.
		TestEnv.api();
	}

	@After
	public void close() {
		TestEnv.closeActivities();
	}

	private static MyPrivateEventsActivity open() {
		Context app = RuntimeEnvironment.getApplication();
		MyPrivateEventsActivity activity = TestEnv.open(MyPrivateEventsActivity.class,
				new Intent(app, MyPrivateEventsActivity.class)).get();
		// Without this the first page request has not answered yet, and the list and empty view
		// still show their initial state.
		TestEnv.settle();
		return activity;
	}

	@Test
	public void theUsersPrivateEventsAreListedWithTheirCountsAndATapOpensOne() {
		TestEnv.login(RuntimeEnvironment.getApplication(), "kim", "secret");
		TestEnv.api().store().addAccount("lou", "pw", "Lou", "lou@example.org");
		JsonObject group = new JsonObject();
		group.addProperty("eventName", "trip");
		JsonArray members = new JsonArray();
		JsonObject lou = new JsonObject();
		lou.addProperty("username", "lou");
		members.add(lou);
		group.add("members", members);
		// A single event is seeded, so the list holds exactly one data row and the next page has
		// nothing more to add.
		TestEnv.call("kim", "secret", "POST", "me/groups", group.toString());

		MyPrivateEventsActivity activity = open();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.wopp_list))
				.getRefreshableView();
		assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
		// The pull-to-refresh list puts its header views first among the children, so the first
		// data row sits at index getHeaderViewsCount().
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals(WoppApp.eventLabel(new EventWopp("trip", "group")), ((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
		assertEquals("0", ((TextView) row.findViewById(R.id.rowRightText)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.rowLeftText)).getText().toString());
		activity.loadPage(); // the next page, past the one event: empty
		TestEnv.settle();
		// An empty later page must not switch the empty view on; it is expected only when the user
		// has no events at all.
		assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

		row.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventDetailActiviy.class.getName(), detail.getComponent().getClassName());
		// The detail screen does not get the event itself: the intent carries a long key, and
		// WoppApp.getCachedObject turns it back into the cached EventWopp.
		assertEquals("trip", ((EventWopp) WoppApp.getCachedObject(detail.getLongExtra("event", 0))).name);
	}

	@Test
	public void withNoneTheEmptyViewShows() {
		TestEnv.login(RuntimeEnvironment.getApplication(), "ned", "secret");
		MyPrivateEventsActivity activity = open();
		// A fresh account has no private events, so the empty view shows, and its bubble image is
		// checked by the resource id it was created from.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
		assertEquals(0x7f0200d4, shadowOf(((ImageView) activity.findViewById(R.id.bubble)).getDrawable()).getCreatedFromResId());
	}
}
