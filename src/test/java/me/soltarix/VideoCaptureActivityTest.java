/*
 * Drives the camera screen with two simulated cameras: device, run before each test, registers a
 * back and a front one with the same high-quality camcorder profile. Recording is started and
 * stopped by clicks on the record button, with the main looper advanced to let recording time
 * pass. The publish chooser started afterwards carries the key of a Wopp that the screen cached.
 * Other tests cover the event time limit, flash and camera switching after a pause and resume, and
 * a gallery pick that passes through the video editor.
 */
package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.Wopp;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class VideoCaptureActivityTest {

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	@Before
	public void device() {
		// Camera 0 faces back and camera 1 front, so switching from the first camera should open
		// id 1.
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
			ShadowCamera.addCameraInfo(id, info);
			// Each camera gets the same QUALITY_HIGH profile, so either one can record.
			ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH,
					ShadowCamcorderProfile.createProfile(21, 1, 2, 2, 5000000, 30, 1280, 720, 3, 96000, 44100, 1));
		}
	}

	private VideoCaptureActivity open(Intent intent) {
		return TestEnv.open(VideoCaptureActivity.class, intent).get();
	}

	@Test
	public void recordThenStopOpensThePublishChooser() {
		VideoCaptureActivity a = open(new Intent(RuntimeEnvironment.getApplication(), VideoCaptureActivity.class));
		a.findViewById(R.id.record_button).performClick();
		// 3.5 s of looper time pass between start and stop, and the cached duration is then 3
		// whole seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		a.findViewById(R.id.record_button).performClick();

		// The chooser is started for a result, so it is read from the for-result queue.
		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PublishWoppActivity.class.getName(), next.getComponent().getClassName());
		Wopp wopp = (Wopp) WoppApp.getCachedObject(next.getLongExtra("objectId", -1));
		assertNotNull(wopp);
		assertTrue(wopp.videoUrl, wopp.videoUrl.endsWith(".mp4"));
		assertEquals(3, (int) wopp.duration);
		assertEquals(0, next.getIntExtra("offset", -1));
		// Without an event extra on the capture intent, none is forwarded.
		assertFalse(next.hasExtra("event"));
		assertEquals(640, next.getIntExtra("width", 0));
		assertEquals(480, next.getIntExtra("height", 0));
	}

	@Test
	public void fromAnEventTheTimeLimitStopsAndPublishesToIt() {
		long event = WoppApp.cacheObject(new EventWopp("party", "event"));
		// Robolectric's SystemClock.sleep moves the paused clock forward 5 ms between caching the
		// event and opening the screen.
		SystemClock.sleep(5);
		VideoCaptureActivity a = open(new Intent(RuntimeEnvironment.getApplication(), VideoCaptureActivity.class).putExtra("event", event));
		// The event's name is shown with a leading #.
		assertEquals("#party", ((TextView) a.findViewById(R.id.event)).getText().toString());
		a.findViewById(R.id.record_button).performClick();
		// There is no second click: 22 s of looper time lets the screen end the recording on its
		// own, and the duration checked below is 21, so the limit stops it at 21 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(22000));

		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PublishWoppActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(event, next.getLongExtra("event", 0));
		assertEquals(21, (int) ((Wopp) WoppApp.getCachedObject(next.getLongExtra("objectId", -1))).duration);
	}

	@Test
	public void flashTogglesTheTorchIconAndSwitchOpensTheFrontCamera() {
		VideoCaptureActivity a = TestEnv.open(VideoCaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoCaptureActivity.class))
				.pause().resume().get(); // the user left the screen and came back: one preview
		// The preview container's child count is what counts the previews.
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.camera_preview)).getChildCount());
		ImageView flash = (ImageView) a.findViewById(R.id.flash_toggle_button);
		flash.performClick();
		// The drawable's source resource shows the icon state: on after one click, off after the
		// second.
		assertEquals(R.drawable.form_camera_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
		flash.performClick();
		assertEquals(R.drawable.form_camera_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

		a.findViewById(R.id.switch_camera_button).performClick();
		// The switch opens id 1, the front camera registered in device.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void aPickedVideoOpensTheEditorAndItsResultClosesTheScreen() {
		VideoCaptureActivity a = open(new Intent(RuntimeEnvironment.getApplication(), VideoCaptureActivity.class));
		a.findViewById(R.id.publish_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("video/*", pick.intent.getType());
		// The pick uses request code 5, and its result is delivered against this intent.
		assertEquals(5, pick.requestCode);

		Uri video = Uri.parse("content://media/external/video/media/7");
		// The picked uri goes on to the editor as EXTRA_STREAM, together with the key of a newly
		// cached Wopp.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
		ShadowActivity.IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(VideoEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals(video, editor.intent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(WoppApp.getCachedObject(editor.intent.getLongExtra("objectId", -1)) instanceof Wopp);
		// The screen stays open while the editor runs and finishes only on the editor's OK result.
		assertFalse(a.isFinishing());

		shadowOf(a).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
		assertTrue(a.isFinishing());
	}
}
