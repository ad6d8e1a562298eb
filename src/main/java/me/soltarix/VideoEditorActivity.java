/*
 * Shows a video picked from the gallery so a range can be chosen, then publishes it or starts
 * processing it in background services. onCreate turns the incoming content URI into a file path
 * through MediaStore, finds the views and hands playback events to VideoPreparedListener. onResume
 * chooses which control to show from the current user's name and the preselected event, and posts
 * progressUpdater; onPause removes it and suspends playback. Trim offset, duration, output size
 * and file path are set from outside through the static setters and read by updateProgress,
 * publishSelectedVideo and startProcessingServices.
 */
package me.soltarix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import me.soltarix.dao.dto.Wopp;
import me.soltarix.service.PreviewGenerationService;
import me.soltarix.service.VideoEncodeService;
import me.soltarix.views.ResizableVideoView;

import unnamed.PlaybackProgressRunnable;
import unnamed.VideoPreparedListener;
import unnamed.HomeClickListener;
import unnamed.Analytics;
import unnamed.WoppApi;
import unnamed.SemaphoreRegistry;
import unnamed.RangeSeekBar;

public class VideoEditorActivity extends CreateWoppActivity{

	/**
	 * When false, back returns to the timeline instead of finishing; set through setEditing.
	 */
	private boolean editing = true;
	private boolean initialized = false;
	private boolean noPreselectedEvent = true;
	/**
	 * Set in onPause and cleared by the next onResume after it restores playback.
	 */
	private boolean resumeFromPause;

	/**
	 * Created with the activity, so runnables posted to it run on the thread that built the
	 * activity.
	 */
	private final Handler handler = new Handler();

	private String filePath;

	/**
	 * Trim start in milliseconds, compared directly with VideoView positions; videoDuration is
	 * also in milliseconds and is divided by 1000 wherever seconds are passed on.
	 */
	private int seekPosition = 0;
	private int videoDuration;
	private int outputWidth;
	private int outputHeight;

	private Uri videoUri;

	private Wopp wopp;
	private File videoFile;

	private View currentView;
	private View continueButton;
	private View previewPanel;
	private View editPanel;
	private View nextButton;
	private View overlayView;

	private ProgressDialog progressDialog;


	private ResizableVideoView videoView;
	private RangeSeekBar<Integer> progressStatus;
	private ImageView playButton;
	private ImageView playIcon;

	private FrameLayout timelineContainer;
	private TextView durationLabel;
	private TextView hintText;
	private TextView privacyLabel;

	/**
	 * Posted in onResume; onPause removes it together with every other message on the handler.
	 */
	private final Runnable progressUpdater = new PlaybackProgressRunnable(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		if (i != null) {
			Bundle extras = i.getExtras();
			// Filled in by VideoCaptureActivity from a picked video. If objectId is missing,
			// getLong returns 0, and a null lookup makes a new cached Wopp below.
			videoUri = (Uri) extras.get(Intent.EXTRA_STREAM);
			wopp = (Wopp) WoppApp.getCachedObject(extras.getLong("objectId"));
		}

		if (wopp == null) {
			wopp = new Wopp();
			wopp.keyId = WoppApp.cacheObject(wopp);
		}

		// Computed once here; onResume uses it to choose between durationLabel and continueButton.
		noPreselectedEvent = (preselectedEvent == null);

		if (WoppApp.isLegacyDevice())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.activity_video_editor);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.opt_processing_video_title));
		// Not cancelable, so it stays until startProcessingServices dismisses it.
		progressDialog.setCancelable(false);

		try {
			// getVideoPath throws NullPointerException when the URI or cursor is null, and
			// IllegalArgumentException when the provider has no DATA column. finish() does not
			// return, so the rest of onCreate still runs.
			videoFile = new File(getVideoPath(videoUri));
		}
		catch (final NullPointerException | IllegalArgumentException e) {
			setResult(RESULT_CANCELED);
			finish();
		}

		// Initialize video view and play button
		videoView = (ResizableVideoView) findViewById(R.id.videoView);
		playButton = (ImageView) findViewById(R.id.playButton);


		// get handles to UI
		timelineContainer = (FrameLayout) findViewById(R.id.timeline_seek_bar_container);
		nextButton = findViewById(R.id.nextButton);
		previewPanel = findViewById(R.id.previewPanel);
		editPanel = findViewById(R.id.editPanel);
		continueButton = findViewById(R.id.continueButton);
		durationLabel = (TextView) findViewById(R.id.durationLabel);
		overlayView = findViewById(R.id.overlayView);
		hintText = (TextView) findViewById(R.id.hintText);
		privacyLabel = (TextView)findViewById(R.id.privacy_label);
		playIcon = (ImageView) findViewById(R.id.play);


		videoView.setVideoURI(videoUri);
		onResume();

		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.requestFocus();

		// Private events get a lock background on the privacy label.
		if(preselectedEvent != null && preselectedEvent.isPrivate())
		{
			privacyLabel.setBackgroundResource(R.drawable.privacy_lock);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Analytics.getInstance(this).logScreen("EditVideo");
		// Playback is sought to the trim start seekPosition, not to the position at pause, and
		// then resumed.
		if(resumeFromPause){
			videoView.seekTo(seekPosition);
			videoView.resume();
			resumeFromPause=false;
		}


		// A current user with an empty name gets nextButton wired to HomeClickListener. Otherwise
		// the control is durationLabel when an event is preselected or continueButton when none
		// is, and a still-visible nextButton is animated into it.
		if(WoppApi.getCurrentUser().name.compareTo("") == 0){
			currentView = nextButton;
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setOnClickListener(new HomeClickListener(this));
		}else{
			if(!noPreselectedEvent)
				currentView = durationLabel;
			else
				currentView = continueButton;


			if(nextButton.getVisibility() == View.VISIBLE){
				animateTransition(nextButton, currentView);
				nextButton.setVisibility(View.INVISIBLE);
			}
		}

		// start tracking the playback progress
		handler.post(progressUpdater);
	}

	@Override
	public void onPause(){
		// The flag is set and all handler callbacks are removed (a null token clears everything)
		// before the video is suspended and super runs.
		resumeFromPause = true;
		handler.removeCallbacksAndMessages(null);
		videoView.suspend();
		super.onPause();
	}


	/**
	 * Records the file path and the duration in whole seconds, so 15500 ms becomes 15, in the
	 * cached Wopp. It then starts the next screen with the cache key under request code 11.
	 */
	private void publishSelectedVideo(Intent returnIntent) {

		Analytics.getInstance(this).logEvent("Selected Video From Roll");


		SemaphoreRegistry.register(videoFile.getName());

		wopp.videoUrl = filePath;
		wopp.duration = videoDuration / 1000;

		returnIntent.putExtra("objectId", wopp.keyId);

		returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivityForResult(returnIntent, 11);
	}

	private void startProcessingServices(){
		/*
		 * pass the video file to the preview generation service
		 */
		SemaphoreRegistry.register(videoFile.getName());
		Intent previewGenerationService = new Intent(this, PreviewGenerationService.class);
		previewGenerationService.putExtra("file", filePath);
		previewGenerationService.putExtra("offset", seekPosition);
		previewGenerationService.putExtra("width", outputWidth);
		previewGenerationService.putExtra("height", outputHeight);

		/*
		 * pass the video file to the video encoding service
		 */
		Intent videoEncodeService = new Intent(this, VideoEncodeService.class);
		videoEncodeService.putExtra("file", filePath);
		videoEncodeService.putExtra("duration", videoDuration / 1000);
		videoEncodeService.putExtra("origDuration", videoView.getDuration());
		videoEncodeService.putExtra("offset", seekPosition);
		videoEncodeService.putExtra("width", outputWidth);
		videoEncodeService.putExtra("height", outputHeight);
		videoEncodeService.putExtra("isLocal", false);

		// startService returns without waiting for the work, so the dialog closes as soon as both
		// requests are queued.
		startService(previewGenerationService);
		startService(videoEncodeService);

		progressDialog.dismiss();
	}


	/**
	 * Queries only the DATA column of the content URI and returns that value from the first row.
	 */
	public String getVideoPath(Uri uri){
		String[] projection = { MediaStore.Video.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	private void animateTransition(View oldView, View newView){
		// The old view becomes GONE right after its scale-out animation starts, and the new view
		// is made visible before its scale-in starts.
		oldView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_out));
		oldView.setVisibility(View.GONE);
		newView.setVisibility(View.VISIBLE);
		newView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in));
	}

	@Override
	public void onBackPressed(){
		// Without calling super: outside edit mode, back returns to the timeline from the current
		// control and shows the hint again; in edit mode it finishes.
		if(!editing){
			editing = true;
			hintText.setVisibility(View.VISIBLE);
			animateTransition(currentView, timelineContainer);
		}else{
			finish();
		}
	}

	private int updateProgress() {
		Log.d("Progress","aaaaaaa"+videoView.getCurrentPosition()+" "+videoDuration+" "+seekPosition);
		// Returns the current playback position in milliseconds, or 0 until both progressStatus
		// and videoView are set.
		int actualTime = 0;
		if (progressStatus != null && videoView != null) {
			actualTime = videoView.getCurrentPosition();
			// Hide the play icon once playback has started
			if (actualTime > 0)
				playIcon.setVisibility(View.INVISIBLE);
			else
				playIcon.setVisibility(View.VISIBLE);
			// If the trimmed video has reached the end stop it
			if(videoView.isPlaying() && actualTime - seekPosition > videoDuration){
				videoView.pause();
				playButton.setVisibility(View.VISIBLE);
			}
		}
		return actualTime;
	}

	/**
	 * Public static accessors that give outside helper classes, such as the listener and runnable,
	 * the private views and trim state.
	 */
	public static ResizableVideoView getVideoView(VideoEditorActivity a) {
		return a.videoView;
	}

	public static RangeSeekBar<Integer> getProgressStatus(VideoEditorActivity a) {
		return a.progressStatus;
	}

	public static int getOutputWidth(VideoEditorActivity a) {
		return a.outputWidth;
	}

	public static int getOutputHeight(VideoEditorActivity a) {
		return a.outputHeight;
	}

	public static File getVideoFile(VideoEditorActivity a) {
		return a.videoFile;
	}

	public static String getFilePath(VideoEditorActivity a) {
		return a.filePath;
	}

	public static int getSeekPosition(VideoEditorActivity a) {
		return a.seekPosition;
	}

	public static Handler getHandler(VideoEditorActivity a) {
		return a.handler;
	}

	public static Runnable getProgressUpdater(VideoEditorActivity a) {
		return a.progressUpdater;
	}

	public static ImageView getPlayButton(VideoEditorActivity a) {
		return a.playButton;
	}

	public static ImageView getPlayIcon(VideoEditorActivity a) {
		return a.playIcon;
	}

	public static FrameLayout getTimelineContainer(VideoEditorActivity a) {
		return a.timelineContainer;
	}

	public static TextView getHintText(VideoEditorActivity a) {
		return a.hintText;
	}

	public static View getNextButton(VideoEditorActivity a) {
		return a.nextButton;
	}

	public static View getPreviewPanel(VideoEditorActivity a) {
		return a.previewPanel;
	}

	public static View getOverlayView(VideoEditorActivity a) {
		return a.overlayView;
	}

	public static TextView getDurationLabel(VideoEditorActivity a) {
		return a.durationLabel;
	}

	public static View getCurrentView(VideoEditorActivity a) {
		return a.currentView;
	}

	public static boolean isNoPreselectedEvent(VideoEditorActivity a) {
		return a.noPreselectedEvent;
	}

	public static ProgressDialog getProgressDialog(VideoEditorActivity a) {
		return a.progressDialog;
	}

	public static void setProgressStatus(VideoEditorActivity a, RangeSeekBar<Integer> progressStatus) {
		a.progressStatus = progressStatus;
	}

	public static void setOutputWidth(VideoEditorActivity a, int outputWidth) {
		a.outputWidth = outputWidth;
	}

	public static void setOutputHeight(VideoEditorActivity a, int outputHeight) {
		a.outputHeight = outputHeight;
	}

	public static void setFilePath(VideoEditorActivity a, String filePath) {
		a.filePath = filePath;
	}

	public static void setVideoDuration(VideoEditorActivity a, int videoDuration) {
		a.videoDuration = videoDuration;
	}

	public static void setSeekPosition(VideoEditorActivity a, int seekPosition) {
		a.seekPosition = seekPosition;
	}

	public static void setCurrentView(VideoEditorActivity a, View currentView) {
		a.currentView = currentView;
	}

	public static void setEditing(VideoEditorActivity a, boolean editing) {
		a.editing = editing;
	}

	public static int updateProgressFor(VideoEditorActivity a) {
		return a.updateProgress();
	}

	public static void publishSelectedVideoFor(VideoEditorActivity a, Intent returnIntent) {
		a.publishSelectedVideo(returnIntent);
	}

	public static void startProcessingFor(VideoEditorActivity a) {
		a.startProcessingServices();
	}

	public static void animateTransitionFor(VideoEditorActivity a, View oldView, View newView) {
		a.animateTransition(oldView, newView);
	}
}
