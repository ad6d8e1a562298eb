/*
 * Robolectric tests that follow a recorded wopp from the publish choice through the public or
 * private screens to the upload. Before each test a Wopp is cached and a clip file and a JPEG
 * preview are written to the app's files dir. Screens are reached by reading the next started
 * activity from the one before it. Service intents started by the screens are read from the
 * application's queue and UploadingVideoService is run directly on them. The results are checked
 * on the test API, the notifications, the Twitter stub, the Facebook account file and toasts and
 * dialogs. Work on the service's own threads or in filters is waited for with bounded loops of
 * settle() or sleeps.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.soltarix.dao.dto.Wopp;
import me.soltarix.service.UploadingVideoService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.TwitterApiStub;
import stubs.server.ApiStore;

/** Publishing a recorded wopp, public or private, and its upload through UploadingVideoService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestEnv.FrameworkFilter.class)
public class PublishTest {

	@BeforeClass
	public static void server() {
		TestEnv.api();
	}

	/**
	 * The application, also used to read started services and the notification manager.
	 */
	private WoppApp app;
	/**
	 * The cached wopp under test; its keyId is the "objectId" extra every screen and upload intent
	 * carries.
	 */
	private Wopp wopp;
	/**
	 * The clip and preview files the screens and the upload service look for; tests delete or
	 * rewrite them to make a step fail.
	 */
	private File mp4, jpeg;

	@After
	public void leave() {
		TestEnv.closeActivities();
		// Cleared after every test so a Facebook account set in one test does not reach the next.
		System.clearProperty("facebook.account");
	}

	@Before
	public void recorded() throws Exception {
		app = (WoppApp) RuntimeEnvironment.getApplication();
		TestEnv.login(app, "ann", "secret");
		// what recording (08) leaves: the cached wopp, the encoded clip and its preview in files/
		String name = "clip" + System.nanoTime();
		wopp = new Wopp();
		wopp.keyId = WoppApp.cacheObject(wopp);
		wopp.videoUrl = name + ".mp4";
		wopp.duration = 3;
		mp4 = new File(app.getFilesDir(), name + ".mp4");
		jpeg = new File(app.getFilesDir(), name + ".jpeg");
		try (FileOutputStream out = new FileOutputStream(mp4)) {
			// The clip's content only needs to exist as a file; the tests check whether the upload
			// removes it.
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		}
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			// An 8 by 8 JPEG is enough for the publish screen to have a preview to load.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		// Robolectric only records the started intent; this asserts its target class and then
		// builds the activity through TestEnv.open.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return TestEnv.open(type, intent).get();
	}

	private PublishWoppActivity publishScreen() {
		Intent intent = new Intent(app, PublishWoppActivity.class).putExtra("objectId", wopp.keyId);
		return TestEnv.open(PublishWoppActivity.class, intent).get();
	}

	/** The UploadingVideoService intent started last (the encode and preview services start first). */
	private Intent uploadIntent() {
		Intent found = null;
		// Drains the whole started-service queue, keeping the last upload intent, so a later call
		// sees only services started after this one; it returns null if there is none.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(UploadingVideoService.class.getName()))
				found = i;
		return found;
	}

	/** Runs the service intent the screen started (the device's part) and lets the upload answer. */
	private void runUpload(Intent started) {
		assertEquals(UploadingVideoService.class.getName(), started.getComponent().getClassName());
		// The service is built but started by calling onStartCommand directly with startId 1, on
		// the test's thread.
		UploadingVideoService service = Robolectric.buildIntentService(UploadingVideoService.class, started).create().get();
		service.onStartCommand(started, 0, 1);
		// the service's own threads wait for the encoder; settle until its notification stops being ongoing
		for (int i = 0; i < 50 && notifications().isEmpty(); i++)
			java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L); // the service's worker thread posts it
		TestEnv.settle();
		// Up to 5 more settle rounds while any notification still carries FLAG_ONGOING_EVENT, i.e.
		// the upload has not finished.
		for (int i = 0; i < 5 && ongoing(); i++)
			TestEnv.settle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private boolean ongoing() {
		// Any one ongoing notification is enough to report the upload as still running.
		for (Notification n : notifications())
			if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
				return true;
		return false;
	}

	/** A call to the stand-in as ann, to seed or read the server. */
	static String call(String method, String path, String body) {
		// String.valueOf turns whatever the call returns into text for contains checks, and gives
		// "null" for a null answer.
		return String.valueOf(TestEnv.call("ann", "secret", method, path, body));
	}

	@Test
	public void publicPublishUploadsIntoTheNamedEventAndPostsItsLink() throws Exception {
		File facebook = InviteFriendsTest.facebookAccount("");
		TwitterApiStub twitter = TwitterApiStub.shared();
		twitter.addUser(401, "ann_t", "Ann");
		String[] token = twitter.issueAccessToken(401);
		// Storing a Twitter access token pair under "Login" is what lets the app post to the
		// Twitter stub for the user 401 it was issued for.
		app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("access_token", token[0])
				.putString("access_token_secret", token[1]).commit();
		PublishWoppActivity publish = publishScreen();
		publish.findViewById(R.id.publish_public_button).performClick();
		PublicPublishActivity screen = next(publish, PublicPublishActivity.class);
		TestEnv.settle();
		screen.eventNameInput.setText("party");
		((EditText) screen.descriptionInput).setText("  fun  ");
		screen.facebookCheck.performClick();
		screen.twitterCheck.performClick();
		screen.findViewById(R.id.publish_button).performClick();

		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Intent upload = uploadIntent();
		assertEquals(wopp.keyId, upload.getLongExtra("objectId", 0));
		// The public screen starts the upload with id -1; the retry test uses 1000 to tell a
		// second upload apart.
		assertEquals(-1, upload.getIntExtra("id", 0));
		assertTrue(screen.isFinishing());

		runUpload(upload);
		String event = call("GET", "events/named/party", null);
		assertTrue(event, event.contains("\"description\":\"fun\""));
		// After a successful upload the local clip is removed and no notification remains.
		assertFalse(mp4.exists());
		assertTrue(notifications().isEmpty());

		// The shared link is the API base URL with its trailing "mobile/" replaced by "w/",
		// followed by the slug of the event's first wopp.
		String link = TestEnv.api().baseUrl().replaceFirst("mobile/$", "w/")
				+ new org.json.JSONObject(event).getJSONArray("data").getJSONObject(0).getString("slug");
		// The tweet is posted after the upload, off the main looper, so up to 20 settle rounds are
		// given for it to arrive.
		for (int i = 0; i < 20 && twitter.statuses().isEmpty(); i++)
			TestEnv.settle();
		assertTrue(twitter.statuses().get(0).text.endsWith("party " + link));
		assertEquals(link, new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(facebook.toPath()), "UTF-8"))
				.getJSONArray("feed").getJSONObject(0).getString("link"));
	}

	@Test
	public void publicPublishNeedsANameAndTheLoadedPreview() {
		// Without the preview file, a named event still cannot be published.
		jpeg.delete();
		PublishWoppActivity publish = publishScreen();
		publish.findViewById(R.id.publish_public_button).performClick();
		PublicPublishActivity screen = next(publish, PublicPublishActivity.class);
		screen.findViewById(R.id.publish_button).performClick();
		assertEquals(app.getString(R.string.mabrief), ShadowToast.getTextOfLatestToast());
		screen.eventNameInput.setText("party");
		screen.findViewById(R.id.publish_button).performClick();
		// The first tap fails on the empty name and the second on the missing preview; neither
		// starts an upload, so uploadIntent() finds none.
		assertEquals(app.getString(R.string.dontalw), ShadowToast.getTextOfLatestToast());
		assertEquals(null, uploadIntent());
	}

	/** The rows the screen's list shows, as its adapter builds them. */
	private static List<View> rows(android.app.Activity screen) {
		return rows(screen, R.id.list_container);
	}

	private static List<View> rows(android.app.Activity screen, int container) {
		// Only the first ListView found inside the container is read, and only its currently
		// laid-out children.
		ListView list = find((ViewGroup) screen.findViewById(container));
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.rowTitle) != null || list.getChildAt(i).findViewById(R.id.itemTitle) != null)
				rows.add(list.getChildAt(i));
		return rows;
	}

	private static ListView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof ListView)
				return (ListView) v;
			// find is called again to return the match it just found inside the nested group.
			if (v instanceof ViewGroup && find((ViewGroup) v) != null)
				return find((ViewGroup) v);
		}
		return null;
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.rowTitle)).getText().toString();
	}

	@Test
	public void privatePublishToAChosenGroup() throws Exception {
		TestEnv.api().store().addAccount("bob", "pw", "Bob", "bob@example.org");
		String group = call("POST", "me/groups", "{\"members\":[{\"username\":\"bob\"}],\"eventName\":\"family\"}");
		// A second group that does not match "fam", so the search below must narrow the two rows
		// to one.
		call("POST", "me/groups", "{\"members\":[{\"username\":\"bob\"}],\"eventName\":\"work\"}");
		String slug = new org.json.JSONObject(group).getString("slug");
		PublishWoppActivity publish = publishScreen();
		publish.findViewById(R.id.publish_private_button).performClick();
		ChoosePrivateActivity choose = next(publish, ChoosePrivateActivity.class);
		TestEnv.settle();
		assertTrue(rows(choose).size() >= 2);
		((SearchView) choose.findViewById(R.id.search_value)).setQuery("fam", false);
		TestEnv.settle();
		List<View> rows = rows(choose);
		assertEquals(1, rows.size());
		assertTrue(title(rows.get(0)), title(rows.get(0)).contains("family"));
		rows.get(0).performClick();

		PrivatePublishActivity screen = next(choose, PrivatePublishActivity.class);
		TestEnv.settle();
		// The chosen group's members appear on the private screen; the creator is not among its
		// rows.
		assertEquals("[Bob]", titles(rows(screen)).toString());
		screen.findViewById(R.id.next_button).performClick();
		runUpload(uploadIntent());
		String wopps = call("GET", "events/" + slug, null);
		// The event's wopp list must contain the group's slug and a wopp slug beginning with "w".
		assertTrue(wopps, wopps.contains(slug) && wopps.contains("\"slug\":\"w"));
	}

	private static List<String> titles(List<View> rows) {
		List<String> t = new ArrayList<String>();
		for (View row : rows)
			t.add(((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
		return t;
	}

	@Test
	public void privatePublishCreatesTheGroupFirst() throws Exception {
		ApiStore.Account ann = TestEnv.api().store().account("ann");
		// cy and dee become followers of ann, so they are the two candidates the private screen
		// lists.
		for (String u : new String[] {"cy", "dee"})
			TestEnv.api().store().follow(TestEnv.api().store().addAccount(u, "pw", u, u + "@example.org"), ann);
		PublishWoppActivity publish = publishScreen();
		publish.findViewById(R.id.publish_private_button).performClick();
		ChoosePrivateActivity choose = next(publish, ChoosePrivateActivity.class);
		// The back control on the chooser does not close it; it opens the private screen for a new
		// group.
		choose.findViewById(R.id.back).performClick();
		PrivatePublishActivity screen = next(choose, PrivatePublishActivity.class);
		TestEnv.settle();

		screen.findViewById(R.id.next_button).performClick();
		// Pressing next with no member checked shows a dialog instead of uploading.
		assertEquals(app.getString(R.string.noselected), message());
		List<View> rows = rows(screen);
		assertEquals(2, rows.size());
		for (View row : rows)
			((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
		TestEnv.settle();
		// The member count label is the format string filled with the number of checked rows, here
		// 2.
		assertEquals(String.format(app.getString(R.string.wopplineMembersLabel), 2),
				((TextView) screen.findViewById(R.id.member_count)).getText().toString());
		screen.findViewById(R.id.next_button).performClick();
		// With members chosen but no title, a further dialog, looked up by its resource id, blocks
		// the upload.
		assertEquals(app.getString(0x7f0700ae), message());
		screen.titleInput.setText("trip");
		screen.findViewById(R.id.next_button).performClick();
		TestEnv.settle();
		runUpload(uploadIntent());

		String groups = call("GET", "me/groups?limit=0&minWopps=0&offset=0", null);
		assertTrue(groups, groups.contains("\"trip\"") && groups.contains("\"cy\"") && groups.contains("\"dee\""));
		// Pulls a slug of the form g followed by digits and "-trip" out of the groups JSON; if
		// nothing matches, replaceAll leaves the whole text.
		String slug = groups.replaceAll("(?s).*\"slug\":\"(g[0-9]+-trip)\".*", "$1");
		assertTrue(call("GET", "events/" + slug, null).contains("\"slug\":\"w"));
	}

	private static String message() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Reads the message view of whichever dialog opened last; it throws if no dialog has
		// opened.
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void failedUploadOffersRetryAndCancel() throws Exception {
		mp4.delete(); // the encoder has not written the clip: the upload fails
		PublishWoppActivity publish = publishScreen();
		publish.findViewById(R.id.publish_public_button).performClick();
		PublicPublishActivity screen = next(publish, PublicPublishActivity.class);
		TestEnv.settle();
		screen.eventNameInput.setText("retry");
		screen.findViewById(R.id.publish_button).performClick();
		runUpload(uploadIntent());
		Notification failed = notifications().get(0);
		assertEquals(app.getString(R.string.notification_upload_fail), shadowOf(failed).getContentText().toString());
		// The last two actions of the failure notification are Retry and then Cancel.
		Notification.Action retry = failed.actions[failed.actions.length - 2];
		assertEquals(app.getString(R.string.notification_upload_fail_retry), retry.title.toString());

		failed.actions[failed.actions.length - 1].actionIntent.send(); // Cancel
		TestEnv.settle();
		// Cancel removes the failure notification.
		assertTrue(notifications().isEmpty());
		// another upload fails and is cancelled meanwhile; this one's Retry still works
		runUpload(new Intent(app, UploadingVideoService.class).putExtra("objectId", wopp.keyId).putExtra("id", 1000));
		Notification other = notifications().get(0);
		other.actions[other.actions.length - 1].actionIntent.send();
		TestEnv.settle();

		// The clip is written again so that the retried upload can succeed.
		try (FileOutputStream out = new FileOutputStream(mp4)) {
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		}
		// Robolectric keeps a PendingIntent's Intent by reference, so the service's later
		// putExtra("isCancelled", true) for Cancel shows through; a device copies it, and Retry holds false.
		shadowOf(retry.actionIntent).getSavedIntent().putExtra("isCancelled", false);
		retry.actionIntent.send();
		TestEnv.settle();
		// Retry starts a new upload service intent, which is run like the first one.
		runUpload(uploadIntent());
		assertTrue(notifications().isEmpty());
		// The retried upload ends in the event named "retry" with a wopp slug.
		assertTrue(call("GET", "events/named/retry", null).contains("\"slug\":\"w"));
	}

	@Test
	public void eventNameSuggestionsWhileTyping() {
		// Four events are seeded; "par" matches only "party" and "parade", so the adapter holds 2
		// suggestions.
		for (String e : new String[] {"party", "parade", "beach", "summer fest"})
			TestEnv.upload("ann", "secret", e, "x");
		PublicPublishActivity screen = TestEnv.open(PublicPublishActivity.class,
				new Intent(app, PublicPublishActivity.class).putExtra("objectId", wopp.keyId)).windowFocusChanged(true).get();
		screen.eventNameInput.requestFocus();
		screen.eventNameInput.setText("par");
		TestEnv.settle();
		assertEquals(2, screen.eventNameInput.getAdapter().getCount()); // autocomplete/events?q=par
		// Robolectric's window reports itself GONE, so the framework leaves the drop-down to us
		screen.eventNameInput.showDropDown();
		TestEnv.settle();
		screen.eventNameInput.setListSelection(1);
		screen.eventNameInput.performCompletion();
		// Completing list position 1 puts "party" in the box.
		assertEquals("party", screen.eventNameInput.getText().toString());
		// Picking a suggestion is logged under the FlurryAgent tag with its type.
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FlurryAgent").toString()
				.contains("Suggested Event Selected {type=autoComplete}"));
		screen.eventNameInput.setText("summer f");
		filtered(screen.eventNameInput, "summer fest");
		// A prefix that contains a space still matches the whole event name.
		assertEquals("[summer fest]", items(screen.eventNameInput.getAdapter()).toString());
		screen.eventNameInput.append(" ");
		screen.eventNameInput.setText("abcdefghijklmnopqrstu");
		screen.eventNameInput.append("v");
		// The input holds at most 21 characters: "abcdefghijklmnopqrstu" is 21 long, and the
		// appended "v" is dropped.
		assertEquals("abcdefghijklmnopqrstu", screen.eventNameInput.getText().toString());
	}

	@Test
	public void commentBoxCompletesUsersAndEvents() {
		TestEnv.api().store().addAccount("bob", "pw", "Bob", "bob@example.org");
		TestEnv.upload("bob", "pw", "beach", "x");
		String slug = TestEnv.upload("ann", "secret", "beat", "y");
		// Every media source reports 3000 ms, so the detail screen's player can prepare.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
		me.soltarix.views.AutoCompleteTextBook box = WoppDetailTest.open(slug).textBook;
		box.append("hi @bo"); // typed: the cursor follows
		filtered(box, "@bob");
		box.showDropDown();
		TestEnv.settle();
		box.setListSelection(0);
		box.performCompletion();
		// Completing a user replaces the typed "@bo" with "@bob" followed by a space.
		assertEquals("hi @bob ", box.getText().toString());
		box.append("#bea");
		filtered(box, "#beach");
		// "#bea" matches both events, and the user's own "beat" is listed before "beach".
		assertEquals("[#beat, #beach]", items(box.getAdapter()).toString());
	}

	/**
	 * The filter answers from its own thread, which settle() does not watch: lets the looper run
	 * (at most 10 rounds) until the box's list offers the item.
	 */
	private static void filtered(android.widget.AutoCompleteTextView box, String item) {
		// The loop ends early once the adapter exists and holds the item; if it never does, the
		// caller's assertion reports it.
		for (int round = 0; round < 10 && !(box.getAdapter() != null && items(box.getAdapter()).contains(item)); round++)
			TestEnv.settle();
	}

	private static List<Object> items(android.widget.ListAdapter adapter) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		return items;
	}

	@Test
	public void memberSearchOnTheSlidList() {
		// zoe's followers are added only for names that do not exist yet, since the store is
		// shared with earlier tests in the class.
		ApiStore.Account ann = TestEnv.login(app, "zoe", "secret");
		for (String u : new String[] {"cy", "dee", "eve"})
			if (TestEnv.api().store().account(u) == null)
				TestEnv.api().store().follow(TestEnv.api().store().addAccount(u, "pw", u, u + "@example.org"), ann);
		PrivatePublishActivity screen = TestEnv.open(PrivatePublishActivity.class,
				new Intent(app, PrivatePublishActivity.class).putExtra("objectId", wopp.keyId)).get();
		TestEnv.settle();
		// Closing the slide brings up member search; the next button stays invisible while
		// searching.
		screen.findViewById(R.id.close_button).performClick();
		TestEnv.settle(); // the slide ends and the list moves under the search box
		assertEquals(View.INVISIBLE, screen.nextButton.getVisibility());
		((SearchView) screen.findViewById(R.id.members_search)).setQuery("E", false);
		TestEnv.settle();
		List<View> rows = rows(screen, R.id.search_container);
		assertEquals("[dee, eve]", titles(rows).toString());
		// Back leaves the search: the full list of 3 returns, the next button shows again and the
		// search container has no ListView.
		screen.onBackPressed();
		TestEnv.settle();
		assertEquals(3, PrivatePublishActivity.getMemberAdapter(screen).getCount());
		assertEquals(View.VISIBLE, screen.nextButton.getVisibility());
		assertEquals(null, find((ViewGroup) screen.findViewById(R.id.search_container)));
	}

	@Test
	public void cancelDuringTheUploadOffersRetry() throws Exception {
		wopp.event = new me.soltarix.dao.dto.EventWopp("held", "public");
		wopp.type = "public";
		// The service needs an absolute clip path, an event, a type and a preview image, so they
		// are set as the publish screens would.
		wopp.videoUrl = app.getFilesDir() + "/" + wopp.videoUrl;
		wopp.image = new me.soltarix.dao.dto.ImageWopp(jpeg.getPath());
		Intent start = new Intent(app, UploadingVideoService.class).putExtra("objectId", wopp.keyId).putExtra("id", -1);
		ApiStore store = TestEnv.api().store();
		// The service's upload cannot finish until this block ends, which keeps the upload running
		// while Cancel is pressed.
		synchronized (store) { // the stand-in holds the upload until the test lets go
			UploadingVideoService service = Robolectric.buildIntentService(UploadingVideoService.class, start).create().get();
			service.onStartCommand(start, 0, 1);
			Notification.Action cancel = null;
			// Up to 100 rounds of 100 ms on the main looper plus 20 ms of real time, about 12
			// seconds, for the worker thread to post the notification.
			for (int i = 0; i < 100 && cancel == null; i++) {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				Thread.sleep(20);
				Notification n = notifications().isEmpty() ? null : notifications().get(0); // the worker thread posts it
				// While the upload runs, the first action of its notification is Cancel.
				cancel = n == null || n.actions == null ? null : n.actions[0];
			}
			assertEquals("Cancel", cancel.title.toString());
			cancel.actionIntent.send();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// Cancel starts a new service intent, which is run with startId 2 while the held
			// upload is still blocked.
			Intent again = uploadIntent();
			service = Robolectric.buildIntentService(UploadingVideoService.class, again).create().get();
			service.onStartCommand(again, 0, 2);
			// Waits the same bounded time for the single failure notification.
			for (int i = 0; i < 100 && !failed(); i++) {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				Thread.sleep(20);
			}
		}
		TestEnv.settle();
		assertTrue(failed());
		assertTrue(mp4.exists()); // the answer of the cancelled request is not taken
	}

	private boolean failed() {
		List<Notification> all = notifications();
		// True only when exactly one notification is shown and its text is the upload failure
		// string.
		return all.size() == 1 && app.getString(R.string.notification_upload_fail).equals(shadowOf(all.get(0)).getContentText().toString());
	}
}
