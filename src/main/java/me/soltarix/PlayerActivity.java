package me.soltarix;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one fixed video URI. The first touch anywhere hides the start frame and begins playback.
 */
public class PlayerActivity extends Activity {
	private VideoView videoView;
	private MediaController controller;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		videoView = (VideoView)findViewById(R.id.videoView);
		controller = new MediaController(this);
		controller.setAnchorView(videoView);
		final Uri uri = Uri
			.parse("http://dev.api.example/includes/upload/files/videos/" + "2012/10/04/1349365402_04102012174012.mp4");
		videoView.setMediaController(controller);
		videoView.setVideoURI(uri);

	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Only the first touch, while the start frame shows, starts playback and is consumed; later
		// touches leave a pause made with the media controller alone.
		if (findViewById(R.id.start_frame).getVisibility() == View.GONE)
			return super.onTouchEvent(event);
		findViewById(R.id.start_frame).setVisibility(View.GONE);
		controller.setEnabled(true);
		videoView.start();
		return true;
	}

}
