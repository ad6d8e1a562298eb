/*
 * Opens the system picker for any video type, so the user can choose a video instead of recording
 * one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.VideoCaptureActivity;

public class PickVideoClickListener implements View.OnClickListener {
    final VideoCaptureActivity activity;

    public PickVideoClickListener(VideoCaptureActivity videoCaptureActivity) {
        activity = videoCaptureActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setType("video/*");
        // Request code 5 marks the picker's result when it comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(i, 5);
    }
}
