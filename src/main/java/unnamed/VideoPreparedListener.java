/*
 * Sets up the video editor when its video is prepared: it sizes the video view and thumbnail from
 * the video and screen, and on first preparation builds the trim bar and wires the editor's click
 * listeners.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import me.soltarix.R;
import me.soltarix.VideoEditorActivity;
import me.soltarix.WoppApp;

/**
 * The listeners it creates get this instance as their parent and reach the editor through its
 * activity field.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoEditorActivity activity;

    public VideoPreparedListener(VideoEditorActivity videoEditorActivity) {
        activity = videoEditorActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The output size is the prepared video's own width and height, which the size calculation
        // below reads back.
        VideoEditorActivity.setOutputWidth(activity, mp.getVideoWidth());
        VideoEditorActivity.setOutputHeight(activity, mp.getVideoHeight());
        Point size = WoppApp.getScreenSize();
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(VideoEditorActivity.getVideoFile(activity).getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (VideoEditorActivity.getOutputWidth(activity) > VideoEditorActivity.getOutputHeight(activity)) {
            // Wider video: for 1280x720 on a screen 1080 wide, height = 1280*1080/720 = 1920, and
            // the view gets (1920, 1080).
            int height = (VideoEditorActivity.getOutputWidth(activity) * size.x) / VideoEditorActivity.getOutputHeight(activity);
            VideoEditorActivity.getVideoView(activity).setDimensions(height, size.x);
            VideoEditorActivity.getPlayIcon(activity).setLayoutParams(new RelativeLayout.LayoutParams(height, size.x));
        } else {
            // Otherwise, for 720x1280 on a screen 1080 wide, height = 1280*1080/720 = 1920, and
            // the view gets (1080, 1920). Both divisions need a nonzero video dimension.
            int height = (VideoEditorActivity.getOutputHeight(activity) * size.x) / VideoEditorActivity.getOutputWidth(activity);
            VideoEditorActivity.getVideoView(activity).setDimensions(size.x, height);
            VideoEditorActivity.getPlayIcon(activity).setLayoutParams(new RelativeLayout.LayoutParams(size.x, height));
        }
        // The video's mini thumbnail fills the play icon until playback starts.
        VideoEditorActivity.getPlayIcon(activity).setImageBitmap(thumbnail);
        // A null progress status means this is the first preparation, so setup runs once; later
        // preparations only resize the views.
        if (VideoEditorActivity.getProgressStatus(activity) == null) {
            // The clip duration starts at 21000 ms, and the trim bar is built with 0, the video's
            // duration and 21000.
            VideoEditorActivity.setVideoDuration(activity, 21000);
            VideoEditorActivity.setProgressStatus(activity, new RangeSeekBar<>(0, Integer.valueOf(VideoEditorActivity.getVideoView(activity).getDuration()), 21000, activity));
            VideoEditorActivity.getProgressStatus(activity).setOnRangeSeekBarChangeListener(new RangeSeekChangeListener(this));
            VideoEditorActivity.getTimelineContainer(activity).addView(VideoEditorActivity.getProgressStatus(activity));
            // The hint text starts the export through CopyVideoTask.
            VideoEditorActivity.getHintText(activity).setOnClickListener(new ExportVideoClickListener(this));
            VideoEditorActivity.getNextButton(activity).setOnClickListener(new VideoEditorPublicClickListener(this));
            VideoEditorActivity.getPreviewPanel(activity).setOnClickListener(new VideoEditorPrivateClickListener(this));
            // With a preselected event, the duration label becomes the current view and publishes;
            // it is switched to the private listener and the private background when that event is
            // private.
            if (!VideoEditorActivity.isNoPreselectedEvent(activity)) {
                VideoEditorActivity.setCurrentView(activity, VideoEditorActivity.getDurationLabel(activity));
                VideoEditorActivity.getDurationLabel(activity).setOnClickListener(new VideoEditorPublicClickListener(this));
                if (activity.preselectedEvent.isPrivate()) {
                    activity.findViewById(R.id.preview_public_button).setBackgroundResource(R.drawable.form_video_private_selector);
                    VideoEditorActivity.getDurationLabel(activity).setOnClickListener(new VideoEditorPrivateClickListener(this));
                }
            }
            // Tapping the overlay toggles play and pause.
            VideoEditorActivity.getOverlayView(activity).setOnClickListener(new PlayPauseClickListener(this));
        }
    }
}
