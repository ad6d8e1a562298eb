/*
 * Records a short video from the device camera with a live preview, then hands the recording to
 * the publish screen. Each resume opens the camera at cameraId, attaches a new CameraPreview and
 * wires the click listeners, and each pause stops any recording and releases the recorder before
 * the camera. startRecording builds a MediaRecorder on the unlocked camera that writes to a
 * timestamp-named file in the cache path, and stopRecording locks the camera again. The public
 * static accessors at the end let the listener and timer classes change the private state: the
 * recording flag, camera, cameraId, torch and duration.
 */
package me.soltarix;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.soltarix.dao.dto.Wopp;

import unnamed.RecordButtonClickListener;
import unnamed.CameraSwitchClickListener;
import unnamed.FlashToggleClickListener;
import unnamed.PickVideoClickListener;
import unnamed.RecordCountdownTimer;
import unnamed.Analytics;
import unnamed.CameraPreview;
import unnamed.VideoConstants;
import unnamed.SemaphoreRegistry;

public class VideoCaptureActivity extends CreateWoppActivity {


	/**
	 * True from just before mediaRecorder.start() until stopRecording finishes; onPause and the
	 * back key check it.
	 */
	private boolean recording = false;

	/**
	 * Changed only through isTorchOn and setTorchOn; nothing else in this class reads it.
	 */
	private boolean torchOn = false;

	/**
	 * Selects the recorder orientation hint (270 front, 90 back) and hides the flash button while
	 * the front camera is active.
	 */
	private boolean frontCamera;
	/**
	 * Passed to openCamera on every resume, so a value set through setCameraId takes effect the
	 * next time startPreview runs.
	 */
	private int cameraId = 0;

	/**
	 * Preview height on non-legacy devices is screen width times this ratio; for example, a 720 px
	 * wide screen gives 960.
	 */
	private final double aspectRatio = 4.0 / 3.0;

	private CameraPreview cameraPreview;

	private ImageView stopButton;
	private ImageView flashButton;
	private ImageView switchCameraButton;
	private ImageView recordingIcon;
	private ImageView recordButton;
	private ImageView recordingBadge;

	/**
	 * Created once here and stored in the WoppApp cache; later screens receive only its keyId and
	 * look the object up.
	 */
	private Wopp wopp;

	private View recordingOverlay;
	private View publishButton;

	private TextView countdownText;

	private Camera camera;
	private MediaRecorder mediaRecorder;

	private CountDownTimer countDownTimer;

	private int videoHeight;
	private int videoWidth;
	private int duration;
	private String videoFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Legacy devices are held in landscape and given their own layout; startPreview and
		// prepareRecorder also branch on this.
		if (WoppApp.isLegacyDevice()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.activity_video_capture_legacy);
		} else
			setContentView(R.layout.activity_video_capture);

		if (wopp == null)
			wopp = new Wopp();
		wopp.keyId = WoppApp.cacheObject(wopp);

		// Get references to buttons and image views
		recordButton = (ImageView) findViewById(R.id.record_button);
		recordingIcon = (ImageView) findViewById(R.id.recording_icon);
		switchCameraButton = (ImageView) findViewById(R.id.switch_camera_button);
		flashButton = (ImageView) findViewById(R.id.flash_toggle_button);
		countdownText = (TextView) findViewById(R.id.countdown_tv);
		publishButton = findViewById(R.id.publish_button);
		stopButton = (ImageView) findViewById(R.id.stop_button);
		recordingBadge = (ImageView) findViewById(R.id.badgeIcon);
		recordingOverlay = findViewById(R.id.recording_overlay);

		updateActionBarAccordingToEvent();

		frontCamera = false;

		// Matches the fixed 640x480 size that prepareRecorder sets on the recorder, and is passed
		// on as width and height in publishWopp.
		this.videoHeight = 480;
		this.videoWidth = 640;

		// Initialization of UI components
		updateSwitchCamera();
		updateFlash();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The recording is stopped before the releases because releaseRecorder resets the recorder
		// and relocks the camera, and releaseCamera then gives the camera up and sets it to null.
		if (recording) {
			stopRecording();
		}

		releaseRecorder();
		releaseCamera();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// The camera was released in onPause, so it is reopened and given a new preview before the
		// listeners are attached.
		startPreview();

		recordButton.setOnClickListener(new RecordButtonClickListener(this));
		switchCameraButton.setOnClickListener(new CameraSwitchClickListener(
				this));
		flashButton.setOnClickListener(new FlashToggleClickListener(this));
		publishButton.setOnClickListener(new PickVideoClickListener(this));
		recordingOverlay.setVisibility(View.INVISIBLE);

		// A new timer is created on each resume for a total of 21100 ms with a tick every 1000 ms;
		// stopRecording resets the on-screen count to 21.
		countDownTimer = new RecordCountdownTimer(this, 21100L, 1000L);
	}

	private void startPreview() {
		// Start Preview
		camera = openCamera(cameraId);
		// openCamera returns null if Camera.open throws, and then only the controls are hidden and
		// no preview is attached.
		if (camera == null) {
			hideControls();
		} else {

			Point p = WoppApp.getScreenSize();
			// Legacy landscape: the preview gets width 640 and height 480, and its surface is 0.75
			// of the screen height wide by the full height; a 480 px tall screen gives 360x480.
			// Portrait: the dimensions are swapped and the surface is screen width by width times
			// 4/3.
			if (WoppApp.isLegacyDevice()) {
				cameraPreview = new CameraPreview(this, camera, videoWidth,
						videoHeight);
				cameraPreview.getHolder().setFixedSize((int) (p.y * 0.75), p.y);
			} else {
				cameraPreview = new CameraPreview(this, camera, videoHeight,
						videoWidth);
				cameraPreview.getHolder().setFixedSize(p.x,
						(int) (p.x * aspectRatio));
			}
			// Requests a new layout pass and a redraw so the new fixed surface size is applied.
			cameraPreview.requestLayout();
			cameraPreview.invalidate();

			FrameLayout frame = (FrameLayout) findViewById(R.id.camera_preview);
			// The preview of an earlier resume still holds the camera released in onPause.
			frame.removeAllViews();
			frame.addView(cameraPreview);

		}
	}

	/**
	 * Resets and releases the recorder, then nulls it so a second call does nothing. It locks the
	 * camera again because prepareRecorder unlocked it for the recorder, so the camera must still
	 * be open when this runs.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {

			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;

			camera.lock();
		}
	}

	private void releaseCamera() {

		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Removes all four click listeners first so further taps cannot start another recording or
	 * publish while the next screen opens.
	 */
	private void publishWopp() {
		recordButton.setOnClickListener(null);
		switchCameraButton.setOnClickListener(null);
		flashButton.setOnClickListener(null);
		publishButton.setOnClickListener(null);

		Log.d("VideoCapture", "PublishWopp");
		Analytics.getInstance(this).logEvent("Recorded Video");

		// Usar a informacao por preencher com a informacao da gravacao de video
		wopp.videoUrl = videoFileName;
		wopp.duration = duration;

		// The next screen gets the cache key instead of the Wopp itself, the 640x480 size and an
		// offset of 0; request code 11 comes back to onActivityResult, whose default branch
		// finishes this activity on RESULT_OK.
		Intent i = new Intent(this, PublishWoppActivity.class);

		i.putExtra("objectId", wopp.keyId);
		i.putExtra("width", videoWidth);
		i.putExtra("height", videoHeight);
		i.putExtra("offset", 0);

		if (preselectedEvent != null)
			i.putExtra("event", preselectedEventKey);

		launchCascadeActivity(i, 11);

		// The camera and recorder are released right away, without waiting for onPause.
		releaseRecorder();
		releaseCamera();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While recording, back is reported as not handled and the activity stays open. Otherwise
		// back finishes it, and every key returns true.
		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (recording)
				return false;
			finish();
		}
		return true;
	}

	/** A safe way to get an instance of the Camera object. */
	public static Camera openCamera(int id) {
		// Any exception from Camera.open, for example a camera in use or an invalid id, is printed
		// and turned into a null return.
		Camera c = null;
		try {
			c = Camera.open(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	private boolean prepareRecorder() {
		// The file name is the current local time from year to second, as fourteen digits,
		// followed by the extension. It is registered with SemaphoreRegistry before the recorder
		// uses it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());

		videoFileName = sdf.format(new Date()) + "." + VideoConstants.extension;
		mediaRecorder = new MediaRecorder();
		SemaphoreRegistry.register(videoFileName);

		// The recorder can use the camera only after the app unlocks it; releaseRecorder and
		// stopRecording lock it again.
		camera.unlock();
		mediaRecorder.setCamera(camera);

		// MediaRecorder needs its sources set before setProfile, and setVideoSize after setProfile
		// replaces the profile's frame size with 640x480.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
		mediaRecorder.setVideoSize(640, 480);
		// Legacy devices record in landscape and get no rotation hint. Portrait devices get 90 for
		// the back camera and 270 for the front one.
		if (!WoppApp.isLegacyDevice()){
			if(frontCamera)
				mediaRecorder.setOrientationHint(270);
			else
				mediaRecorder.setOrientationHint(90);
		}

		mediaRecorder.setOutputFile(WoppApp.getCachePath() + videoFileName);
		mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());

		// If prepare fails, the recorder is released (which relocks the camera) and false tells
		// startRecording to leave the UI unchanged.
		try {
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			Log.d("Video Capture", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
			releaseRecorder();
			return false;
		} catch (IOException e) {
			Log.d("Video Capture", "IOException preparing MediaRecorder: " + e.getMessage());
			releaseRecorder();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Request codes 4 and 5 carry a chosen video URI that is
		// forwarded to VideoEditorActivity under request code 3, together with the event key and
		// the Wopp cache key. Any other code, such as 3 or 11, finishes this activity.
		if(resultCode == RESULT_OK)
		{
			Log.d(" sadasd ", " olaaaaaaa"+requestCode+" "+resultCode);
			switch(requestCode)
			{
			case 4:
			case 5:
				Log.d(" sadasd ", " olaaaaaaa");
				Uri selectedVideo = data.getData();
				if(null == selectedVideo)
					break;
				Intent videoEditor = new Intent(this, VideoEditorActivity.class);
				videoEditor.putExtra(Intent.EXTRA_STREAM, selectedVideo);
				if(null != preselectedEvent)
					videoEditor.putExtra("event", preselectedEventKey);
				videoEditor.putExtra("objectId", wopp.keyId);
				startActivityForResult(videoEditor, 3);

				break;
			default:
				finish();
				break;
			}
		}
	}

	private void updateFlash() {
		// The flash button shows only when the device reports a flash and the back camera is
		// active.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && !frontCamera)
			flashButton.setVisibility(View.VISIBLE);
		else
			flashButton.setVisibility(View.INVISIBLE);
	}

	private void hideFlash() {
		flashButton.setVisibility(View.INVISIBLE);
	}

	private void updateSwitchCamera() {
		// The switch button is hidden only when there is exactly one camera; with zero or two or
		// more cameras it shows.
		if (Camera.getNumberOfCameras() == 1)
			switchCameraButton.setVisibility(View.INVISIBLE);
		else
			switchCameraButton.setVisibility(View.VISIBLE);
	}

	private void hideSwitchCamera() {
		switchCameraButton.setVisibility(View.INVISIBLE);
	}

	private void startRecording()
	{
		// prepare media recorder
		if (!prepareRecorder()) {
			releaseRecorder();
			return;
		}

		// show recording icon and other elements
		Animation animHide = AnimationUtils.loadAnimation(this, R.anim.blink_enter);
		recordingIcon.startAnimation(animHide);
		Animation animShow = AnimationUtils.loadAnimation(this, R.anim.blink_exit);
		recordingIcon.startAnimation(animShow);
		recordingIcon.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.INVISIBLE);
		hideSwitchCamera();
		hideFlash();
		publishButton.setVisibility(View.INVISIBLE);
		// The flag is set before start(), and the overlay, countdown and badge appear after it.
		recording = true;

		mediaRecorder.start();
		recordingOverlay.setVisibility(View.VISIBLE);
		countDownTimer.start();
		recordingBadge.setVisibility(View.VISIBLE);
	}

	private boolean stopRecording() {

		boolean success = true;

		// hide recording icon and other elements
		recordingBadge.setVisibility(View.INVISIBLE);
		recordingIcon.setAnimation(null);
		recordingIcon.setVisibility(View.GONE);
		recordingOverlay.setVisibility(View.INVISIBLE);
		stopButton.setVisibility(View.VISIBLE);
		updateSwitchCamera();
		updateFlash();
		publishButton.setVisibility(View.VISIBLE);
		countdownText.setText("21");


		// stop() throws when no valid data was recorded, for example when it is called right after
		// start. That case returns false, and the finally block still relocks the camera and
		// cancels the timer.
		try {
			mediaRecorder.stop();
		} catch (Exception ignored) {
			success = false;
		} finally {
			camera.lock();
			if (countDownTimer != null)
				countDownTimer.cancel();
		}
		recording = false;
		return success;
	}

	private void hideControls() {
		// Used when no camera could be opened, so no recording control stays visible.
		recordButton.setVisibility(View.INVISIBLE);
		stopButton.setVisibility(View.INVISIBLE);
		switchCameraButton.setVisibility(View.INVISIBLE);
		flashButton.setVisibility(View.INVISIBLE);

	}

	/**
	 * Public static accessors that let the listener and timer classes in another package read or
	 * change this activity's private members.
	 */
	public static boolean isRecording(VideoCaptureActivity a) {
		return a.recording;
	}

	public static boolean tryStopRecording(VideoCaptureActivity a) {
		return a.stopRecording();
	}

	public static void publishFor(VideoCaptureActivity a) {
		a.publishWopp();
	}

	public static void startRecordingFor(VideoCaptureActivity a) {
		a.startRecording();
	}

	public static TextView getCountdownText(VideoCaptureActivity a) {
		return a.countdownText;
	}

	public static void setDuration(VideoCaptureActivity a, int duration) {
		a.duration = duration;
	}

	public static int getCameraId(VideoCaptureActivity a) {
		return a.cameraId;
	}

	public static void setCameraId(VideoCaptureActivity a, int cameraId) {
		a.cameraId = cameraId;
	}

	public static void releaseCameraFor(VideoCaptureActivity a) {
		a.releaseCamera();
	}

	public static void setCamera(VideoCaptureActivity a, Camera camera) {
		a.camera = camera;
	}

	public static CameraPreview getPreview(VideoCaptureActivity a) {
		return a.cameraPreview;
	}

	public static void setFrontCamera(VideoCaptureActivity a, boolean frontCamera) {
		a.frontCamera = frontCamera;
	}

	public static void updateSwitchCamera(VideoCaptureActivity a) {
		a.updateSwitchCamera();
	}

	public static ImageView getFlashButton(VideoCaptureActivity a) {
		return a.flashButton;
	}

	public static boolean isTorchOn(VideoCaptureActivity a) {
		return a.torchOn;
	}

	public static void setTorchOn(VideoCaptureActivity a, boolean torchOn) {
		a.torchOn = torchOn;
	}
}
