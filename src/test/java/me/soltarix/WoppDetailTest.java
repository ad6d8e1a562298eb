/*
 * Drives the wopp detail screen end to end under Robolectric. Before each test ann logs in and bob
 * uploads three wopps to "beach", keeping the middle one's slug. Each test then opens the detail
 * through MainActivity as a deep link would, acts on its views, and checks both the screen and the
 * server's records through TestEnv.call or PublishTest.call. The helpers read shown text, the rows
 * of the current page's list, or a view on the current page. Every action is followed by
 * TestEnv.settle() so queued requests and their callbacks finish before anything is asserted.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import me.soltarix.camera.WoppPlayer;
import me.soltarix.views.LinkEnabledTextView;

import stubs.server.ApiStore;
import unnamed.WoppApi;

/** The wopp detail, opened as the profile grid and deep links open it, against the REST stand-in: its tabs, bar, comment actions, report, share, playback and paging. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestEnv.FrameworkFilter.class)
public class WoppDetailTest {

	/**
	 * Called only to obtain TestEnv.api() once before any test runs; the returned value is
	 * dropped.
	 */
	@BeforeClass
	public static void server() {
		TestEnv.api();
	}

	/**
	 * Set again in seed before every test to the second of the three uploads, so each test starts
	 * from a fresh middle wopp.
	 */
	private String slug;

	/**
	 * Closes the activities a test opened, so they do not linger into the next test.
	 */
	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	@Before
	public void seed() throws Exception {
		// The viewer is always ann, while bob owns every upload; the tests for own comments,
		// rewopps and wows depend on that split.
		TestEnv.login(RuntimeEnvironment.getApplication(), "ann", "secret");
		// the device's part: every clip plays for 3 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The store outlives a single test, so bob is added only when the store does not hold him
		// yet, rather than once per test.
		if (TestEnv.api().store().account("bob") == null)
			TestEnv.api().store().addAccount("bob", "pw", "Bob", "bob@example.org");
		upload("first clip");
		slug = upload("second clip");
		upload("third clip");
	}

	/** Bob posts a wopp to "beach" as the app's upload does (multipart), and returns its slug. */
	private static String upload(String description) {
		return TestEnv.upload("bob", "pw", "beach", description);
	}

	/**
	 * Starts MainActivity and asks WoppApi.openEvent for the slug. It then drains the intents
	 * MainActivity started until it finds the one for WoppDetailActivity and launches that one.
	 * When no such intent was started, the loop ends with intent null and that null is passed on.
	 */
	static WoppDetailActivity open(String slug) {
		MainActivity main = TestEnv.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
		TestEnv.settle();
		WoppApi.openEvent(main, slug);
		TestEnv.settle();
		Intent intent;
		// The loop body is empty on purpose; the condition itself pops each started intent and
		// skips those aimed at other activities.
		while ((intent = shadowOf(main).getNextStartedActivity()) != null
				&& !intent.getComponent().getClassName().equals(WoppDetailActivity.class.getName()))
			;
		WoppDetailActivity detail = TestEnv.open(WoppDetailActivity.class, intent).get();
		TestEnv.settle();
		return detail;
	}

	/**
	 * Depth-first walk that appends text in view-tree order. A TextView counts only when isShown()
	 * holds, which also requires every ancestor to be visible. The same list is filled and
	 * returned.
	 */
	private static List<String> texts(View v, List<String> into) {
		if (v instanceof TextView && v.isShown())
			into.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), into);
		return into;
	}

	/**
	 * Starts from the decor view, so text anywhere in the activity's window counts, not only the
	 * current page.
	 */
	private static List<String> screen(WoppDetailActivity detail) {
		return texts(detail.getWindow().getDecorView(), new ArrayList<String>());
	}

	@Test
	public void openedOnItsWoppAndCommented() throws Exception {
		// The comment is posted before the detail opens, so "nice" can only appear through the
		// screen's initial load.
		PublishTest.call("POST", "wopps/" + slug + "/comments", "{\"text\":\"nice\"}");
		WoppDetailActivity detail = open(slug);
		List<String> shown = screen(detail);
		assertTrue(shown.toString(), shown.contains("second clip") && shown.contains("nice"));

		// Whitespace-only input must be refused with a toast and never sent. The later count of 2
		// ("nice" plus "hello") confirms that the blank text reached no server.
		detail.textBook.setText("   ");
		detail.findViewById(R.id.btn_submit_comment).performClick();
		TestEnv.settle();
		assertEquals("Comment is empty", ShadowToast.getTextOfLatestToast());
		detail.textBook.setText("hello");
		detail.findViewById(R.id.btn_submit_comment).performClick();
		TestEnv.settle();
		String comments = PublishTest.call("GET", "wopps/" + slug + "/comments", null);
		assertEquals(2, new JSONObject(comments).getJSONArray("data").length());
		assertTrue(screen(detail).toString(), screen(detail).contains("hello"));
	}

	@Test
	public void wowThenUnwow() throws Exception {
		WoppDetailActivity detail = open(slug);
		// like_panel toggles. The first click must make the server report hasWow true for the
		// viewer, and the second click must turn it back to false.
		detail.findViewById(R.id.like_panel).performClick();
		TestEnv.settle();
		assertTrue(PublishTest.call("GET", "wopps/" + slug, null).contains("\"hasWow\":true"));
		detail.findViewById(R.id.like_panel).performClick();
		TestEnv.settle();
		assertTrue(PublishTest.call("GET", "wopps/" + slug, null).contains("\"hasWow\":false"));
	}

	/**
	 * Returns the first LinkEnabledTextView, in depth-first order, whose text begins with start,
	 * or null when none matches.
	 */
	private static LinkEnabledTextView linked(View v, String start) {
		if (v instanceof LinkEnabledTextView && ((TextView) v).getText().toString().startsWith(start))
			return (LinkEnabledTextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (linked(((ViewGroup) v).getChildAt(i), start) != null)
					return linked(((ViewGroup) v).getChildAt(i), start);
		return null;
	}

	@Test
	public void descriptionLinksOpenWhatTheyName() throws Exception {
		// One description mixes a mention, a hashtag, a web link, an e-mail address and a phone
		// number, so each becomes its own ClickableSpan.
		WoppDetailActivity detail = open(upload("hi @bob #party http://x.example a@b.example 5551234"));
		LinkEnabledTextView text = linked(detail.getWindow().getDecorView(), "hi @bob");
		Spanned spanned = (Spanned) text.getText();
		ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		// getSpans gives no order by position, so the spans are sorted by their start offset. That
		// way the clicks happen in text order and line up with the expected list.
		Arrays.sort(spans, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
		List<String> opened = new ArrayList<String>();
		for (ClickableSpan span : spans) {
			span.onClick(text);
			TestEnv.settle();
			Intent i = shadowOf(detail).getNextStartedActivity();
			// A chooser wraps the real intent in EXTRA_INTENT; it is unwrapped so the inner action
			// is the one reported.
			if (Intent.ACTION_CHOOSER.equals(i.getAction()))
				i = i.getParcelableExtra(Intent.EXTRA_INTENT);
			// Explicit intents are recorded by short class name, implicit ones by action and data.
			// The e-mail's SEND carries no data URI, so it prints "SEND null".
			opened.add(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getData());
		}
		// Expected outcomes in text order: the mention opens a profile, the hashtag opens the
		// event detail, the web link opens VIEW, the address is sent through SEND, and the number
		// opens DIAL with a tel: URI.
		assertEquals("[.ProfileActivity, .EventDetailActiviy, android.intent.action.VIEW http://x.example, "
				+ "android.intent.action.SEND null, android.intent.action.DIAL tel:5551234]", opened.toString());
	}

	/**
	 * Looked up on the pager's current page rather than the activity root, so the list belongs to
	 * the wopp being shown.
	 */
	private static ListView list(WoppDetailActivity detail) {
		return (ListView) detail.getCurrentView().findViewById(R.id.detail_list);
	}

	/** What the rows of the page's list show (without its header and footer). */
	private static List<String> rows(WoppDetailActivity detail) {
		ListView list = list(detail);
		// The list has a header and a footer, so its adapter is a HeaderViewListAdapter. The
		// wrapped adapter indexes only the data rows, starting at 0.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++)
			shown.add(((TextView) rows.getView(i, null, list).findViewById(R.id.rowBody)).getText().toString());
		return shown;
	}

	private static void tap(WoppDetailActivity detail, int id) {
		detail.getCurrentView().findViewById(id).performClick();
		TestEnv.settle();
	}

	private static String text(WoppDetailActivity detail, int id) {
		return ((TextView) detail.getCurrentView().findViewById(id)).getText().toString();
	}

	@Test
	public void tabsListTheirActionsCommentsLoadTheirNextPageAndRewoppCounts() {
		// Twelve comments, c0 to c11, are more than the first page holds, so the list has to load
		// a second page. The wow feeds the wows tab checked later.
		for (int i = 0; i < 12; i++)
			TestEnv.call("bob", "pw", "POST", "wopps/" + slug + "/comments", "{\"text\":\"c" + i + "\"}");
		TestEnv.call("bob", "pw", "POST", "wopps/" + slug + "/wows", "{}");
		WoppDetailActivity detail = open(slug);
		View spinner = detail.getCurrentView().findViewById(R.id.detail_footer_progress);
		// Comments come newest first. Only the first ten rows are checked, c11 down to c2.
		assertEquals("[c11, c10, c9, c8, c7, c6, c5, c4, c3, c2]", rows(detail).subList(0, 10).toString());
		// Selecting near the end starts the next-page load. The manual onScroll call, made while
		// that load is pending, must not fetch the page a second time.
		list(detail).setSelection(11);
		WoppDetailActivity.getAdapter(detail).onScroll(list(detail), 0, 1, 1); // scrolled again while the page loads
		TestEnv.settle();
		// "c0 12 8" means row 11 is the oldest comment, there are 12 rows with no duplicates from
		// the second scroll, and the footer spinner is View.GONE (8) once no page remains.
		assertEquals("c0 12 8", rows(detail).get(11) + " " + rows(detail).size() + " " + spinner.getVisibility());

		// trash_panel rewopps the wopp as ann. The server then lists one rewopp, and the page's
		// rewopp count shows 1.
		detail.findViewById(R.id.trash_panel).performClick();
		TestEnv.settle();
		assertEquals(1, TestEnv.call("ann", "secret", "GET", "wopps/" + slug + "/rewopps", null).get("size").getAsInt());
		assertEquals("1", text(detail, R.id.detail_rewopps_count));
		// Each tab swaps the list's rows: rewopps and wows show @username rows, and going back to
		// comments shows all 12 loaded rows again.
		tap(detail, R.id.detail_tab_rewopps);
		assertEquals("[@ann]", rows(detail).toString());
		tap(detail, R.id.detail_tab_wows);
		assertEquals("[@bob]", rows(detail).toString());
		tap(detail, R.id.detail_tab_comments);
		assertEquals(12, rows(detail).size());
	}

	@Test
	public void aPrivateWoppListsTheGroupsMembersAndHidesRewoppAndShare() {
		// ann creates the group "trip" with bob as a member, and bob uploads a wopp into it.
		JsonObject group = TestEnv.call("ann", "secret", "POST", "me/groups",
				"{\"eventName\":\"trip\",\"members\":[{\"username\":\"bob\"}]}");
		WoppDetailActivity detail = open(TestEnv.uploadToGroup("bob", "pw", group.get("slug").getAsString(), "ours"));
		// "2 8 8" means the rewopp count shows 2, the group's two members, and both the rewopp
		// control (trash_panel) and the share control (add_panel) are GONE (8).
		assertEquals("2 8 8", text(detail, R.id.detail_rewopps_count) + " "
				+ detail.findViewById(R.id.trash_panel).getVisibility() + " " + detail.findViewById(R.id.add_panel).getVisibility());
		tap(detail, R.id.detail_tab_rewopps);
		assertEquals("[@ann, @bob]", rows(detail).toString());
		// The members tab leaves the footer spinner hidden.
		assertEquals(View.GONE, detail.getCurrentView().findViewById(R.id.detail_footer_progress).getVisibility());
	}

	/**
	 * Builds the row's view through the wrapped adapter (row 0 is the first data row), long-clicks
	 * it, and returns whatever dialog was shown last.
	 */
	private static AlertDialog longPress(ListView list, int row) {
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list).performLongClick();
		TestEnv.settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void longPressOnACommentCopiesItOrDeletesOnesOwnComment() {
		TestEnv.call("ann", "secret", "POST", "wopps/" + slug + "/comments", "{\"text\":\"mine\"}");
		TestEnv.call("bob", "pw", "POST", "wopps/" + slug + "/comments", "{\"text\":\"his\"}");
		WoppDetailActivity detail = open(slug);
		// Newest first, so bob's later "his" comes before ann's "mine".
		assertEquals("[his, mine]", rows(detail).toString());
		// Someone else's comment offers only Copy. The viewer's own comment adds Delete as item 1.
		assertEquals("[Copy]", Arrays.toString(shadowOf(longPress(list(detail), 0)).getItems()));
		AlertDialog actions = longPress(list(detail), 1);
		assertEquals("[Copy, Delete]", Arrays.toString(shadowOf(actions).getItems()));
		shadowOf(actions).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("mine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Deleting ann's comment removes its row, drops the count label to 1, and leaves one
		// comment on the server.
		shadowOf(longPress(list(detail), 1)).clickOnItem(1);
		TestEnv.settle();
		assertEquals("[his] 1", rows(detail) + " " + text(detail, R.id.detail_comments_count));
		assertEquals(1, TestEnv.call("ann", "secret", "GET", "wopps/" + slug + "/comments", null).get("size").getAsInt());

		// Two dialogs are left open across recreate(). The last check expects the most recent one
		// to be no longer showing afterwards.
		longPress(list(detail), 0);
		detail.findViewById(R.id.add_panel).performClick(); // and the share dialog
		detail.recreate(); // the device turns
		TestEnv.settle();
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theFooterReportsTheWoppWithTheChosenReason() {
		WoppDetailActivity detail = open(slug);
		((View) detail.getCurrentView().findViewById(R.id.detail_footer_progress).getParent()).performClick();
		TestEnv.settle();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		// There are three reasons; item 1 must be stored as ban_reason_2. The ban records the
		// wopp's slug, the reporter ann and that text, and a dialog titled ban_sent_title confirms
		// it.
		assertEquals(3, shadowOf(reasons).getItems().length);
		shadowOf(reasons).clickOnItem(1);
		TestEnv.settle();
		ApiStore.Ban ban = TestEnv.api().store().bans.get(0);
		assertEquals(slug + " ann " + detail.getString(R.string.ban_reason_2), ban.wopp + " " + ban.username + " " + ban.reason);
		assertEquals(detail.getString(R.string.ban_sent_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void shareGoesToFacebooksSignInOrSendsTheLink() {
		WoppDetailActivity detail = open(slug);
		// The expected text is share_dialog_text, then the event name "beach", a blank line, and
		// the shareUrl the server reports.
		String link = detail.getString(R.string.share_dialog_text) + "beach\n\n"
				+ TestEnv.call("ann", "secret", "GET", "wopps/" + slug, null).get("shareUrl").getAsString();
		List<String> sent = new ArrayList<String>();
		// The share dialog is reopened for each of its three items, because choosing an item
		// closes it.
		for (int item = 0; item < 3; item++) {
			detail.findViewById(R.id.add_panel).performClick();
			TestEnv.settle();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			TestEnv.settle();
			Intent started = shadowOf(detail).getNextStartedActivity();
			Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
			// When the started intent wraps a shared intent, its text is compared with link.
			// Otherwise the started activity's class is recorded.
			sent.add(shared == null ? started.getComponent().getShortClassName() : String.valueOf(link.equals(shared.getStringExtra(Intent.EXTRA_TEXT))));
		}
		// Facebook without a session opens its sign-in; Twitter (its app not installed) and "copy link" a chooser
		assertEquals("[.login.LoginFacebookActivity, true, true]", sent.toString());
	}

	@Test
	public void playingToTheEndPostsAViewAndASetUpErrorToasts() {
		WoppDetailActivity detail = open(slug);
		// The click starts playback. Idling 4 s runs past the 3 s duration set in seed, so
		// completion fires and posts exactly one view.
		detail.getCurrentView().findViewById(R.id.detail_player).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the 3 s clip plays out
		TestEnv.settle();
		assertEquals(1, TestEnv.call("ann", "secret", "GET", "wopps/" + slug, null).get("views").getAsInt());

		String broken = upload("broken");
		Uri video = Uri.parse(TestEnv.call("ann", "secret", "GET", "wopps/" + broken, null).get("videoUrl").getAsString());
		// Setting this clip's URI as a data source now throws. Opening that wopp must therefore
		// toast the exception's toString().
		ShadowMediaPlayer.addException(DataSource.toDataSource(detail, video), new IOException("no clip"));
		WoppPlayer player = (WoppPlayer) open(broken).getCurrentView().findViewById(R.id.detail_player);
		assertEquals("java.io.IOException: no clip", ShadowToast.getTextOfLatestToast());
		// the device's player refuses stop() before it is prepared; leaving the screen releases it
		shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// The player is released as when the screen goes away. It is then pointed at a local path
		// that does not exist, and starting playback must toast that FileNotFoundException.
		player.surfaceDestroyed(player.surface.getHolder());
		player.setVideoSrc("/no/clip.mp4");
		player.startPlayback();
		assertEquals("java.io.FileNotFoundException: /no/clip.mp4", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipingReachesTheEventsNextWoppsInOrder() {
		List<String> slugs = new ArrayList<String>();
		// Eight wopps, d0 to d7, are uploaded in order into "dunes".
		for (int i = 0; i < 8; i++)
			slugs.add(TestEnv.upload("bob", "pw", "dunes", "d" + i));
		// the detail opens with the five wopps around the 2nd; the pager loads the rest as it nears them
		WoppDetailActivity detail = open(slugs.get(1));
		// getPager returns a container whose first child is the ViewPager itself.
		ViewPager pager = (ViewPager) WoppDetailActivity.getPager(detail).getChildAt(0);
		List<String> seen = new ArrayList<String>();
		// Pages 2 to 7 are selected in turn, and each description is read from the page then
		// current.
		for (int i = 2; i < 8; i++) {
			pager.setCurrentItem(i);
			TestEnv.settle();
			seen.add(text(detail, R.id.detail_description));
		}
		assertEquals("[d2, d3, d4, d5, d6, d7]", seen.toString());
		// On the last wopp, d7, the next arrow is INVISIBLE.
		assertEquals(View.INVISIBLE, detail.getCurrentView().findViewById(R.id.detail_next_arrow).getVisibility());
	}
}
