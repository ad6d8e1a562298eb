/*
 * Robolectric tests of MainActivity's start screen against the TestEnv API server, using TestEnv's
 * tab shadows. Each launch keeps an ActivityController so that leave() can pause, stop and destroy
 * the activity. SignedIn tests log in and seed an unread follow inside the application's onCreate,
 * before WoppApp starts. Helpers find tab fragments by tag, the menu overlay by its container, and
 * push channels in the parse preferences. The last two tests follow a wopp looked up by slug into
 * WoppDetailActivity and check that the page WoppApp keeps under -1 holds that wopp.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.time.Duration;
import java.util.Set;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.fragment.LoginNewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ApiStore;
import unnamed.EventTabsFragment;
import unnamed.LocationHelper;
import unnamed.MenuFragment;
import unnamed.PublicEventsFragment;
import unnamed.TimelineFragment;

/**
 * The start screen: tabs, inbox badge, menu overlay, search, recreation, location; a share link, and a
 * wopp looked up by its slug (link, inbox) opening on its own event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestEnv.FrameworkTabHost.class, TestEnv.FrameworkTabSpec.class})
public class MainActivityTest {

	/** The app started by a signed-in account that one other account follows: one unread item. */
	public static class SignedIn extends WoppApp {
		@Override
		public void onCreate() {
			// Logging in before super.onCreate means the app starts already signed in.
			ApiStore.Account ann = TestEnv.login(this, "ann", "pw");
			ApiStore store = TestEnv.api().store();
			// The store outlives each test's application, so the follower is added only if it is
			// not there yet; otherwise a second signed-in test would add it twice.
			if (store.account("bob") == null)
				store.follow(store.addAccount("bob", "pw", "Bob", "bob@example.org"), ann);
			super.onCreate();
		}
	}

	// Stays null for tests that never launch, such as the location test, which is why leave()
	// checks it.
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	@Before
	public void device() {
		// Set before every test so that the search action is available whatever an earlier test
		// left behind.
		MainActivity.showSearch = true; // a static that lives as long as the process
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(3000, 0)); // the device plays every clip
	}

	/** Ends the screen as the user leaves it (its analytics session among others). */
	@After
	public void leave() {
		// Only a launched controller is ended here; activities opened through TestEnv are closed
		// by closeActivities.
		if (controller != null)
			controller.pause().stop().destroy();
		TestEnv.closeActivities();
	}

	private void launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		TestEnv.settle();
	}

	// Launches with the manifest's launcher intent, as the home screen would.
	private void launch() {
		Context app = RuntimeEnvironment.getApplication();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	// Tab fragments are tagged Tab1 and Tab2 by position, and the tag is null-safe only in that a
	// missing tab gives null.
	private Fragment tab(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void tapTab(int index) {
		((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
		TestEnv.settle();
	}

	// Returns the subscribed push channels, or null if none were ever stored.
	private Set<String> channels() {
		return activity.getSharedPreferences("parse", Context.MODE_PRIVATE).getStringSet("channels", null);
	}

	// Whatever fragment sits in R.id.root is the menu overlay; the result is null while the
	// overlay is closed.
	private Fragment overlay() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.root);
	}

	/** The overlay's settings layout (the fragment manager wraps a fragment's view in a frame). */
	private ViewGroup rows() {
		return (ViewGroup) ((ViewGroup) overlay().getView()).getChildAt(0);
	}

	// The notifications item toggles the menu overlay open and closed.
	private void tapMenu() {
		activity.findViewById(R.id.notifications_item).performClick();
		TestEnv.settle();
	}

	@Test
	public void loggedOutStartShowsTheLoginChooserAndDetachesItOnLeaving() {
		launch();
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Timeline", ((TextView) tabs.getChildTabViewAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("Discover", ((TextView) tabs.getChildTabViewAt(1).findViewById(R.id.title)).getText().toString());
		assertTrue(tab("Tab1") instanceof LoginNewFragment);
		// The empty channel is subscribed even when logged out; the signed-in test shows the
		// username added beside it.
		assertTrue(channels().contains(""));

		tapTab(1);
		// Leaving the first tab while logged out detaches the chooser, whereas a signed-in
		// timeline is only hidden.
		assertTrue(tab("Tab1").isDetached());
		assertTrue(tab("Tab2") instanceof PublicEventsFragment);

		tapMenu(); // logged out the menu item does nothing
		assertNull(overlay());

		Fragment chooser = tab("Tab1");
		TestEnv.login(activity, "lea", "pw"); // signed in from the second tab
		// Pausing and resuming after login lets the activity notice the new state. Returning to
		// the first tab then puts a timeline in place of the chooser, and the chooser leaves the
		// fragment manager.
		controller.pause().resume();
		tapTab(0);
		assertTrue(tab("Tab1") instanceof TimelineFragment);
		assertFalse(activity.getSupportFragmentManager().getFragments().contains(chooser));
	}

	@Test
	@Config(application = SignedIn.class)
	public void loggedInStartShowsTheTimelineAndTheUnreadCount() {
		launch();
		assertTrue(tab("Tab1") instanceof TimelineFragment);
		// The badge shows the single unread follow seeded by SignedIn, and the channels now
		// include the username.
		assertEquals("1", ((TextView) activity.findViewById(R.id.badge_text)).getText().toString());
		assertTrue(channels().contains(""));
		assertTrue(channels().contains("ann"));
	}

	@Test
	@Config(application = SignedIn.class)
	public void switchingTabsKeepsEachFragment() {
		launch();
		Fragment timeline = tab("Tab1");
		tapTab(1);
		assertTrue(tab("Tab2") instanceof PublicEventsFragment);
		// Signed-in tab switches hide a fragment instead of detaching it, so the same instance
		// comes back when its tab is tapped again.
		assertTrue(timeline.isHidden());
		tapTab(0);
		assertSame(timeline, tab("Tab1"));
		assertFalse(timeline.isHidden());
		assertTrue(tab("Tab2").isHidden());
	}

	@Test
	@Config(application = SignedIn.class)
	public void menuOverlayTogglesAndItsRowOpensItsScreen() {
		launch();
		tapMenu();
		assertTrue(overlay() instanceof MenuFragment);
		ViewGroup rows = rows();
		// The overlay has four rows, and row 1 is the inbox with the unread count in parentheses.
		assertEquals(4, rows.getChildCount());
		assertEquals("Inbox (1)", ((TextView) rows.getChildAt(1).findViewById(R.id.settings_item_text)).getText().toString());
		tapMenu();
		assertNull(overlay());

		tapMenu();
		// Row 2 starts MyPrivateEventsActivity, and opening a row's screen also removes the
		// overlay.
		rows().getChildAt(2).performClick(); // "My events"
		TestEnv.settle();
		assertEquals(MyPrivateEventsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(overlay());
	}

	@Test
	public void searchOpensInItsOwnContainer() {
		launch();
		// The search button lives in the ActionBarSherlock bar rather than in the app layout.
		activity.findViewById(com.actionbarsherlock.R.id.abs__search_button).performClick();
		TestEnv.settle();
		Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
		assertTrue(search instanceof EventTabsFragment);
		ViewGroup results = (ViewGroup) search.getView().findViewById(R.id.searchtabcontent);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Woppers"));
		// Search puts EventTabsFragment in mainContent, and its Woppers tab fragment is attached
		// inside searchtabcontent rather than elsewhere.
		assertSame(results, activity.getSupportFragmentManager().findFragmentByTag("Woppers").getView().getParent());
		ImageView icon = (ImageView) activity.findViewById(android.R.id.home);
		assertEquals(0x7f02012a, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void recreationKeepsTheSelectedTab() {
		launch();
		tapTab(1);
		// recreate destroys the activity and builds a new one, so the activity reference has to be
		// fetched again.
		controller.recreate();
		activity = controller.get();
		TestEnv.settle();
		assertEquals("Tab2", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		int tagged = 0;
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f != null && f.getTag() != null && f.getTag().startsWith("Tab"))
				tagged++;
		// After recreation there are exactly two tab-tagged fragments, so the restored ones are
		// reused rather than duplicated, and the selected Tab2 stays visible and attached.
		assertEquals(2, tagged);
		assertFalse(tab("Tab2").isHidden() || tab("Tab2").isDetached());
	}

	@Test
	public void aLocationFixIsKept() {
		// This test needs no launched activity: simulating a fix on the shadow manager is enough
		// for LocationHelper to keep it.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.4);
		fix.setLongitude(-3.7);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		TestEnv.settle();
		assertEquals(40.4, LocationHelper.getLastLocation().getLatitude(), 1e-9);
	}

	/** The next screen this activity started that is the wopp detail, opened as the system opens it. */
	private static WoppDetailActivity detailFrom(android.app.Activity from) {
		Intent next;
		// Skips started activities until one is the wopp detail. If the queue runs out,
		// getNextStartedActivity returns null and the loop fails the test with an exception.
		while (!WoppDetailActivity.class.getName().equals((next = shadowOf(from).getNextStartedActivity()).getComponent().getClassName()))
			;
		// Every lookup by slug opens the detail with page key -1, ordered by creation date
		// ascending.
		assertEquals(-1, next.getIntExtra("wopplineId", 0));
		assertEquals("creationDate", next.getStringExtra("orderBy"));
		assertEquals("asc", next.getStringExtra("orderType"));
		// The intent is then opened for real so that the detail runs its own load.
		WoppDetailActivity detail = TestEnv.open(WoppDetailActivity.class, next).get();
		TestEnv.settle();
		return detail;
	}

	/** The wopp the detail is on: its page's item at the global index it was opened with. */
	private static Wopp shown(WoppDetailActivity detail) {
		PagingWopps page = WoppApp.getPagingWopp(-1);
		// index counts across all pages, so subtracting the page's offset gives the position
		// within this page; for example, index 1 on a page at offset 0 is its second item.
		return (Wopp) page.getData().get(detail.getIntent().getIntExtra("index", -1) - page.getOffset());
	}

	private static String title(WoppDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.btn_wopplineTitle)).getText().toString();
	}

	@Test
	public void aShareLinkOpensItsWoppAfterASecondFromAColdStart() {
		// The account may already exist from an earlier test, because the store is shared.
		if (TestEnv.api().store().account("dan") == null)
			TestEnv.api().store().addAccount("dan", "pw", "Dan", "dan@example.org");
		TestEnv.upload("dan", "pw", "beach", "first");
		// Three wopps share one event and the shared wopp is the middle one, so it opens at index
		// 1 of size 3.
		String slug = TestEnv.upload("dan", "pw", "beach", "second");
		TestEnv.upload("dan", "pw", "beach", "third");
		String shareUrl = TestEnv.call("dan", "pw", "GET", "wopps/" + slug, null).get("shareUrl").getAsString();
		WoppApp.setCurrentPaging(null); // a new process: no event list opened since start

		// An ACTION_VIEW intent carrying the share URL reaches the activity as a link opened from
		// outside the app.
		controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl))).setup();
		activity = controller.get();
		// After 900 ms, just under the second in the test's name, no dialog is showing yet; settle
		// then runs the delayed lookup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(ShadowDialog.getLatestDialog());
		TestEnv.settle();
		WoppDetailActivity detail = detailFrom(activity);
		assertEquals(1, detail.getIntent().getIntExtra("index", -1));
		assertEquals(3, detail.getIntent().getIntExtra("size", 0));
		assertEquals(slug, shown(detail).slug);
		// The title shows the wopp's own event with a leading hash.
		assertEquals("#beach", title(detail));
	}

	@Test
	@Config(application = SignedIn.class)
	public void aWoppOpenedFromTheInboxShowsItsOwnEventNotTheListOpenedLast() {
		String slug = TestEnv.upload("ann", "pw", "party", "mine");
		TestEnv.upload("bob", "pw", "picnic", "other");
		TestEnv.call("bob", "pw", "POST", "wopps/" + slug + "/comments", "{\"text\":\"nice\"}");
		// The other event's detail is opened just before the inbox, so its list is the one opened
		// last and the one the detail must not show.
		TestEnv.open(EventDetailActiviy.class, new Intent(RuntimeEnvironment.getApplication(), EventDetailActiviy.class)
				.putExtra("event", WoppApp.cacheObject(new EventWopp("picnic", "public"))));
		TestEnv.settle();

		InboxActivity inbox = TestEnv.open(InboxActivity.class, null).get();
		TestEnv.settle();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) inbox.findViewById(R.id.wopp_list)).getRefreshableView();
		list.getChildAt(list.getHeaderViewsCount()).performClick(); // the comment, newest first
		TestEnv.settle();
		WoppDetailActivity detail = detailFrom(inbox);
		// The detail's page holds the commented wopp, and its title names that wopp's own event.
		assertEquals(slug, shown(detail).slug);
		assertEquals("#party", title(detail));
	}
}
