/*
 * Toggles editor playback when the overlay is tapped: a pause shows the play button and a start
 * hides the controls shortly after.
 */
package unnamed;

import android.view.View;

import me.soltarix.VideoEditorActivity;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoPreparedListener parent;

    PlayPauseClickListener(VideoPreparedListener videoPreparedListener) {
        parent = videoPreparedListener;
    }

    @Override
    public void onClick(View v) {
        // The current isPlaying state picks the branch.
        if (VideoEditorActivity.getVideoView(parent.activity).isPlaying()) {
            VideoEditorActivity.getVideoView(parent.activity).pause();
            // A pause shows only the play button, while starting later hides both it and the play
            // icon.
            VideoEditorActivity.getPlayButton(parent.activity).setVisibility(View.VISIBLE);
            return;
        }
        VideoEditorActivity.getVideoView(parent.activity).start();
        // The 200 ms delay keeps the controls visible for a moment after playback starts.
        VideoEditorActivity.getVideoView(parent.activity).postDelayed(new HidePlaybackControlsRunnable(this), 200);
    }
}
