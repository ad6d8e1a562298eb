/*
 * Starts the public-publish flow for the video being edited. The click builds an intent for
 * PublicPublishActivity, adds the event extra when one applies, and hands the intent to
 * VideoEditorActivity.publishSelectedVideoFor, which does the actual start.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.PublicPublishActivity;
import me.soltarix.VideoEditorActivity;

class VideoEditorPublicClickListener implements View.OnClickListener {
    /**
     * The listener reads parent.activity on every click, so it sees the editor's current
     * preselected key rather than a copy taken when the listener was made.
     */
    final VideoPreparedListener parent;

    VideoEditorPublicClickListener(VideoPreparedListener videoPreparedListener) {
        parent = videoPreparedListener;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(parent.activity.getApplicationContext(), PublicPublishActivity.class);
        // The "event" extra is added only when an event was preselected. Otherwise
        // PublicPublishActivity receives no event.
        if (!VideoEditorActivity.isNoPreselectedEvent(parent.activity)) {
            i.putExtra("event", parent.activity.preselectedEventKey);
        }
        VideoEditorActivity.publishSelectedVideoFor(parent.activity, i);
    }
}
