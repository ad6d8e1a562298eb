/*
 * Hides the play button and play icon of the video editor once playback has started.
 */
package unnamed;

import android.view.View;

import me.soltarix.VideoEditorActivity;

class HidePlaybackControlsRunnable implements Runnable {
    final PlayPauseClickListener parent;

    HidePlaybackControlsRunnable(PlayPauseClickListener playPauseClickListener) {
        parent = playPauseClickListener;
    }

    @Override
    public void run() {
        // PlayPauseClickListener posts this 200 ms after starting the video, so the controls
        // disappear only after that delay.
        VideoEditorActivity.getPlayButton(parent.parent.activity).setVisibility(View.INVISIBLE);
        VideoEditorActivity.getPlayIcon(parent.parent.activity).setVisibility(View.INVISIBLE);
    }
}
