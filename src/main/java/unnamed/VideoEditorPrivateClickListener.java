/*
 * Handles the private-publish button of the video editor, reaching the activity through the
 * VideoPreparedListener. Both branches hand the built intent to
 * VideoEditorActivity.publishSelectedVideoFor; intents are made with the application context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ChoosePrivateActivity;
import me.soltarix.PrivatePublishActivity;
import me.soltarix.VideoEditorActivity;

class VideoEditorPrivateClickListener implements View.OnClickListener {
    final VideoPreparedListener parent;

    VideoEditorPrivateClickListener(VideoPreparedListener videoPreparedListener) {
        parent = videoPreparedListener;
    }

    @Override
    public void onClick(View v) {
        // With no preselected event, ChoosePrivateActivity picks the target first. Otherwise the
        // video goes straight to PrivatePublishActivity for that event.
        if (VideoEditorActivity.isNoPreselectedEvent(parent.activity)) {
            VideoEditorActivity.publishSelectedVideoFor(parent.activity, new Intent(parent.activity.getApplicationContext(), ChoosePrivateActivity.class));
            return;
        }
        Intent i = new Intent(parent.activity.getApplicationContext(), PrivatePublishActivity.class);
        // The preselected event key travels under the extra named event.
        i.putExtra("event", parent.activity.preselectedEventKey);
        VideoEditorActivity.publishSelectedVideoFor(parent.activity, i);
    }
}
