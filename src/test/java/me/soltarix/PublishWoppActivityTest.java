/*
 * Drives the publish chooser as the capture screen opens it after a recording. It checks that the
 * chooser starts the preview and encode services with the recording's file and size, and which
 * buttons it shows logged out and logged in. afterRecording caches a Wopp and builds the intent
 * with its key, plus an event key when one is given. TestEnv.open resumes the activity and records
 * it, so leave can end it after each test. The logged-out test follows the log-in button to the
 * intent LoginAfterRecordActivity fires on success, then logs in and cycles the activity.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.login.LoginAfterRecordActivity;
import me.soltarix.service.PreviewGenerationService;
import me.soltarix.service.VideoEncodeService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PublishWoppActivityTest {

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	/** The chooser as the capture screen opens it after a 7 s recording. */
	private static ActivityController<PublishWoppActivity> afterRecording(Long event) {
		// Robolectric's SystemClock.sleep moves the paused clock forward 5 ms before another
		// object is cached.
		SystemClock.sleep(5);
		Wopp wopp = new Wopp();
		// The Wopp holds its own cache key, which is passed as objectId, so the screen under test
		// reads this same object back from WoppApp's cache.
		wopp.keyId = WoppApp.cacheObject(wopp);
		wopp.videoUrl = "20240102030405.mp4";
		wopp.duration = 7;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PublishWoppActivity.class)
				.putExtra("objectId", wopp.keyId).putExtra("width", 640).putExtra("height", 480).putExtra("offset", 0);
		// The event extra is put only for a non-null key, so the no-event case leaves it absent
		// rather than zero.
		if (event != null)
			i.putExtra("event", event);
		return TestEnv.open(PublishWoppActivity.class, i);
	}

	private static int shown(PublishWoppActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void loggedOutItStartsTheEncodeAndOffersLogInThatComesBackHere() {
		ActivityController<PublishWoppActivity> c = afterRecording(null);
		PublishWoppActivity a = c.get();
		// Started services come out in start order: the preview service must be first and the
		// encode service second, so reordering them in the activity breaks these lines.
		Intent preview = shadowOf(a).getNextStartedService(), encode = shadowOf(a).getNextStartedService();
		assertEquals(PreviewGenerationService.class.getName(), preview.getComponent().getClassName());
		assertEquals(VideoEncodeService.class.getName(), encode.getComponent().getClassName());
		assertEquals("20240102030405.mp4", preview.getStringExtra("file"));
		assertEquals("20240102030405.mp4", encode.getStringExtra("file"));
		// Duration 7 and offset 0 come straight from afterRecording; the offset default of -1
		// makes a missing extra fail.
		assertEquals(7, encode.getIntExtra("duration", 0));
		assertEquals(0, encode.getIntExtra("offset", -1));
		assertEquals(640, encode.getIntExtra("width", 0));

		assertEquals(View.VISIBLE, shown(a, R.id.publish_login_button));
		assertEquals(View.GONE, shown(a, R.id.publish_public_button));
		assertEquals(View.GONE, shown(a, R.id.publish_private_button));
		a.findViewById(R.id.publish_login_button).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginAfterRecordActivity.class.getName(), login.getComponent().getClassName());

		Application app = RuntimeEnvironment.getApplication();
		// Registering media info for the welcome clip's resource uri lets the login screen's
		// player prepare it, 3000 ms long, instead of failing on an unknown source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://me.soltarix/" + R.raw.video_pt_welcome)),
				new ShadowMediaPlayer.MediaInfo(3000, 0)); // the device plays the welcome clip
		LoginAfterRecordActivity host = TestEnv.open(LoginAfterRecordActivity.class, login).get();
		host.findViewById(R.id.emailLogin).performClick();
		// The e-mail login start carries, as loginSuccessIntent, the intent to fire once login
		// succeeds; resolving it through the package manager proves it leads back to this chooser.
		Intent back = (Intent) shadowOf(host).getNextStartedActivity().getParcelableExtra("loginSuccessIntent");
		ResolveInfo target = app.getPackageManager().resolveActivity(back, 0);
		assertEquals(PublishWoppActivity.class.getName(), target.activityInfo.name);

		TestEnv.login(app, "rita", "secret1");
		// Pausing and resuming runs onResume again; the swapped visibilities below show that the
		// chooser reads the stored login at that point.
		c.pause().resume();
		assertEquals(View.GONE, shown(a, R.id.publish_login_button));
		assertEquals(View.VISIBLE, shown(a, R.id.publish_public_button));
		assertEquals(View.VISIBLE, shown(a, R.id.publish_private_button));
	}

	@Test
	public void loggedInPublicOrPrivateOpenTheEventsPublishScreen() {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "rita", "secret1");
		// The event is cached first and its key passed to the chooser; both buttons must forward
		// that same key and the same Wopp key.
		long event = WoppApp.cacheObject(new EventWopp("party", "event"));
		PublishWoppActivity a = afterRecording(event).get();
		a.findViewById(R.id.publish_public_button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PublicPublishActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(event, next.getLongExtra("event", 0));
		long wopp = next.getLongExtra("objectId", 0);
		assertEquals("20240102030405.mp4", ((Wopp) WoppApp.getCachedObject(wopp)).videoUrl);

		// The private button is tapped on the same activity, and it must send the same Wopp key as
		// the public button.
		a.findViewById(R.id.publish_private_button).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(PrivatePublishActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(event, next.getLongExtra("event", 0));
		assertEquals(wopp, next.getLongExtra("objectId", 0));
	}
}
