/*
 * Updates the editor's playback progress and then schedules the activity's progress updater again.
 */
package unnamed;

import me.soltarix.VideoEditorActivity;

public class PlaybackProgressRunnable implements Runnable {
    final VideoEditorActivity activity;

    public PlaybackProgressRunnable(VideoEditorActivity videoEditorActivity) {
        activity = videoEditorActivity;
    }

    @Override
    public void run() {
        // updateProgressFor returns the playback position in ms; for 1130 the next update comes 70
        // ms later.
        int currentPosition = VideoEditorActivity.updateProgressFor(activity);
        // schedule the next update on the next 200 ms boundary
        VideoEditorActivity.getHandler(activity).postDelayed(VideoEditorActivity.getProgressUpdater(activity), 200 - (currentPosition % 200));
    }
}
