package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.SystemClock;

import java.time.Duration;

import me.soltarix.dao.dto.Wopp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class VideoCaptureActivityTest {

	@BeforeClass
	public static void api() {
		TestEnv.api();
	}

	@Before
	public void device() {
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
			ShadowCamera.addCameraInfo(id, info);
			ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH,
					ShadowCamcorderProfile.createProfile(21, 1, 2, 2, 5000000, 30, 1280, 720, 3, 96000, 44100, 1));
		}
	}

	private VideoCaptureActivity open(Intent intent) {
		return Robolectric.buildActivity(VideoCaptureActivity.class, intent).setup().get();
	}

	@Test
	public void recordThenStopOpensThePublishChooser() {
		VideoCaptureActivity a = open(new Intent(RuntimeEnvironment.getApplication(), VideoCaptureActivity.class));
		a.findViewById(R.id.record_button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		a.findViewById(R.id.record_button).performClick();

		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PublishWoppActivity.class.getName(), next.getComponent().getClassName());
		Wopp wopp = (Wopp) WoppApp.getCachedObject(next.getLongExtra("objectId", -1));
		assertNotNull(wopp);
		assertTrue(wopp.videoUrl, wopp.videoUrl.endsWith(".mp4"));
		System.out.println("dur " + wopp.duration);
		assertEquals(640, next.getIntExtra("width", 0));
		assertEquals(480, next.getIntExtra("height", 0));
	}
}
