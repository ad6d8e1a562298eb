/*
 * Exercises the request layer through WoppApi, the services and the screens that call it, against
 * the REST API that TestEnv starts and its account store. Timeline loads are captured by the
 * Answer callback; the tests check the page it got, an error status, or the unauthorized branch,
 * depending on how the "Login" preferences authenticate. Other tests cover the upload service,
 * profile lookup, profile editing and password reset, each through the screen that starts it.
 * Screens opened through open() are kept in a list so that @After can shut them down in order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import me.soltarix.EditProfileActivity;
import me.soltarix.ProfileActivity;
import me.soltarix.R;
import me.soltarix.SettingsActivity;
import me.soltarix.TestEnv;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.ImageWopp;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.dao.dto.WoppUserProfile;
import me.soltarix.login.LoginEmailActivity;
import me.soltarix.service.UploadingVideoService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ApiStore;

/** The request layer against the REST stand-in: Authorization forms, parsed answers, error branches. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTaskTest {

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	/** What a timeline request handed its callback. */
	static class Answer implements TimelineCallback<PagingWopps> {
		List<PagingWopps> page;
		/**
		 * −1 marks that onPageLoaded was never called; error stays null until onError runs.
		 */
		int offset = -1, size = -1;
		Integer error;
		boolean unauthorized;

		public void onPageLoaded(List<PagingWopps> page, int offset, int size) {
			this.page = page;
			this.offset = offset;
			this.size = size;
		}

		public void onError(int responseCode) {
			error = responseCode;
		}

		public void onUnauthorized() {
			unauthorized = true;
		}
	}

	private static Answer timeline() {
		Answer answer = new Answer();
		// Asks for the first page of ten rows; the answer only arrives after the settle.
		WoppApi.loadTimeline(0, 10, answer);
		TestEnv.settle();
		return answer;
	}

	private final List<ActivityController<?>> screens = new ArrayList<>();

	private <T extends Activity> T open(Class<T> type) {
		ActivityController<T> screen = Robolectric.buildActivity(type).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Stops the screens, so no analytics session stays open for the classes that run after. */
	@After
	public void close() {
		// Each controller is taken through pause, stop and destroy, in the order Android would
		// use.
		for (ActivityController<?> screen : screens)
			screen.pause().stop().destroy();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void basicLoginLoadsTheTimelineOfFollowedAccounts() {
		ApiStore.Account ann = TestEnv.login(app(), "ann", "pw-ann");
		ApiStore.Account ben = TestEnv.api().store().addAccount("ben", "pw-ben", "Ben", "ben@example.org");
		// The timeline shows accounts this user follows, so two uploads by the followed account
		// must appear.
		TestEnv.api().store().follow(ann, ben);
		TestEnv.upload("ben", "pw-ben", "Harbour", "first");
		TestEnv.upload("ben", "pw-ben", "Harbour", "second");

		Answer answer = timeline();

		// Both uploads go to the same event, so they form a single row rather than two.
		assertEquals(1, answer.page.size());
		assertEquals(1, answer.size);
		assertEquals(0, answer.offset);
		PagingWopps row = answer.page.get(0);
		assertEquals("Harbour", row.getName());
		assertEquals(1, row.getSelected());
		// The selected index is 1, and the item at index 1 is the second upload.
		assertEquals("second", row.getData().get(1).description);
		assertEquals("ben", row.getData().get(1).owner.username);
	}

	@Test
	public void signedSocialHeadersAuthenticateAndUnknownIdsTakeTheUnauthorizedBranch() {
		ApiStore.Account tina = TestEnv.api().store().addAccount("tina", null, "Tina", "tina@example.org");
		tina.twitterId = "tw-100";
		ApiStore.Account fred = TestEnv.api().store().addAccount("fred", null, "Fred", "fred@example.org");
		fred.facebookId = "fb-200";
		SharedPreferences login = app().getSharedPreferences("Login", Context.MODE_PRIVATE);

		// A social sign-in stores no password. The source and the network id are what
		// authenticate, and the store account links the same id.
		login.edit().putString("username", "tina").putString("src", "twitter").putString("twitterId", "tw-100").commit();
		assertNotNull(timeline().page);
		login.edit().putString("src", "facebook").putString("facebookId", "fb-200").commit();
		assertNotNull(timeline().page);
		login.edit().putString("facebookId", "fb-999").commit();
		// A Facebook id that no account links takes the unauthorized branch rather than the error
		// branch.
		assertTrue(timeline().unauthorized);
	}

	@Test
	public void anUnreachableServerGivesStatusZeroToTheErrorBranch() {
		String url = System.getProperty("wopp.api.url");
		// Nothing listens on port 1, so the connection fails and the error callback gets status 0.
		// The previous URL is put back in finally, so later tests reach the API again.
		System.setProperty("wopp.api.url", "http://127.0.0.1:1/mobile/");
		try {
			TestEnv.login(app(), "ian", "pw-ian");
			assertEquals(Integer.valueOf(0), timeline().error);
		} finally {
			System.setProperty("wopp.api.url", url);
		}
	}

	@Test
	public void uploadTaskPostsTheClipAndItsPreviewAndDeletesTheClip() throws Exception {
		TestEnv.login(app(), "una", "pw-una");
		File clip = new File(WoppApp.getCachePath(), "clip.mp4");
		Files.copy(TestEnv.media("mp4").toPath(), clip.toPath());
		Wopp wopp = new Wopp(new EventWopp("Lighthouse", "public"));
		wopp.description = "at dawn";
		wopp.duration = 1f;
		wopp.videoUrl = clip.getPath();
		wopp.image = new ImageWopp(TestEnv.media("jpg").getPath());
		Intent intent = new Intent(app(), UploadingVideoService.class)
				.putExtra("objectId", WoppApp.cacheObject(wopp));

		Robolectric.buildIntentService(UploadingVideoService.class, intent).create().handleIntent();
		TestEnv.settle();

		assertFalse(clip.exists());
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification remains after a successful upload.
		assertEquals(0, shadowOf(notifications).size());
		Answer answer = timeline();
		Wopp posted = answer.page.get(0).getData().get(0);
		assertEquals("Lighthouse", answer.page.get(0).getName());
		assertEquals("una", posted.owner.username);
		try (InputStream in = new URL(posted.videoUrl).openStream()) {
			// The posted video URL must serve exactly the bytes of the uploaded clip.
			assertArrayEquals(Files.readAllBytes(TestEnv.media("mp4").toPath()), in.readAllBytes());
		}
	}

	@Test
	public void aProfileAnswerOpensTheProfileAndANotFoundShowsTheErrorDialog() {
		TestEnv.login(app(), "pia", "pw-pia");
		TestEnv.api().store().addAccount("pat", "pw-pat", "Pat", "pat@example.org");
		SettingsActivity activity = open(SettingsActivity.class);

		WoppApi.openProfile(activity, "pat");
		TestEnv.settle();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
		// The profile reaches ProfileActivity by the same cache-id mechanism, in the "objectId"
		// extra.
		WoppUserProfile profile = (WoppUserProfile) WoppApp.getCachedObject(opened.getLongExtra("objectId", 0));
		assertEquals("Pat", profile.name);

		WoppApi.openProfile(activity, "nobody");
		TestEnv.settle();
		// An unknown user starts no screen and shows the generic error message instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.error_unknown_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		GetRequest missing = new GetRequest(activity, "users/nobody");
		// performRequest returns the HTTP status as an Integer.
		assertEquals(Integer.valueOf(404), missing.performRequest());
		assertNull(missing.responseBody); // an error status keeps no body
	}

	@Test
	public void editProfileAfterAnEmailLoginUploadsTheAvatarAndKeepsAPasswordThatAuthenticates() throws Exception {
		TestEnv.login(app(), "eve", "pw-eve");
		Activity activity = open(EditProfileActivity.class);
		// the picked and cropped avatar, where the crop step leaves it
		Files.copy(TestEnv.media("jpg").toPath(), new File(WoppApp.getCachePath(), "avatar.jpg").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		((EditText) activity.findViewById(R.id.username)).setText("eve2");

		activity.findViewById(R.id.edit).performClick();
		TestEnv.settle();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		SharedPreferences login = app().getSharedPreferences("Login", Context.MODE_PRIVATE);
		assertEquals("eve2", login.getString("username", ""));
		// The saved avatar preference must equal the URL the store holds for the renamed account,
		// served under the API's files path.
		assertEquals(TestEnv.api().store().account("eve2").avatar, login.getString("avatar", ""));
		assertTrue(login.getString("avatar", "").startsWith(TestEnv.api().baseUrl() + "files/"));
		// The timeline still loads after the rename, so the stored credentials still authenticate.
		assertNotNull(timeline().page);
	}

	@Test
	public void aPasswordResetIsRecordedOrItsFailureShown() {
		TestEnv.api().store().addAccount("rob", "pw-rob", "Rob", "rob@example.org");
		LoginEmailActivity activity = open(LoginEmailActivity.class);
		EditText email = (EditText) activity.findViewById(R.id.loginText);

		email.setText("rob@example.org");
		activity.findViewById(R.id.nextLogin).performClick();
		TestEnv.settle();
		assertTrue(TestEnv.api().store().resetRequests.contains("rob@example.org"));
		// A successful reset request shows its dialog as a fragment tagged "reset".
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("reset"));

		email.setText("nobody@example.org");
		activity.findViewById(R.id.nextLogin).performClick();
		TestEnv.settle();
		assertEquals(activity.getString(R.string.reset_failed_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The LoginEmailActivity opened above is the only screen this test opens, so it is the
		// first controller in the list. Recreating it must restore the "reset" dialog with its
		// message.
		LoginEmailActivity turned = (LoginEmailActivity) screens.get(0).recreate().get(); // a rotation
		MessageDialogFragment reset = (MessageDialogFragment) turned.getSupportFragmentManager().findFragmentByTag("reset");
		assertEquals(activity.getString(R.string.reset_requested),
				((TextView) reset.getDialog().findViewById(R.id.dialog_message_text)).getText().toString());
	}
}
