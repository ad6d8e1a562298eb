/*
 * Starts recording on a tap, and on a tap while recording tries to stop and publish the clip.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import me.soltarix.R;
import me.soltarix.VideoCaptureActivity;

public class RecordButtonClickListener implements View.OnClickListener {
    final VideoCaptureActivity activity;

    public RecordButtonClickListener(VideoCaptureActivity videoCaptureActivity) {
        activity = videoCaptureActivity;
    }

    @Override
    public void onClick(View v) {
        if (VideoCaptureActivity.isRecording(activity)) {
            // Publishes only if stopping succeeded.
            if (VideoCaptureActivity.tryStopRecording(activity)) {
                VideoCaptureActivity.publishFor(activity);
            } else {
                // When tryStopRecording returns false, the maximum video length hint is shown and
                // nothing is published.
                Toast.makeText(activity.getApplicationContext(), R.string.hint_max_video_length, Toast.LENGTH_LONG).show();
            }
            return;
        }
        VideoCaptureActivity.startRecordingFor(activity);
    }
}
