/*
 * Switches the capture preview between camera ids 0 and 1, releasing the open camera and storing
 * the one the preview opens in its place.
 */
package unnamed;

import android.view.View;

import me.soltarix.VideoCaptureActivity;

public class CameraSwitchClickListener implements View.OnClickListener {
    final VideoCaptureActivity activity;

    public CameraSwitchClickListener(VideoCaptureActivity videoCaptureActivity) {
        activity = videoCaptureActivity;
    }

    @Override
    public void onClick(View v) {
        // Toggles the id with modulo 2: 0 becomes 1 and 1 becomes 0. It is stored first because
        // the next steps read it back.
        VideoCaptureActivity.setCameraId(activity, (VideoCaptureActivity.getCameraId(activity) + 1) % 2);
        // The current camera is released before the preview opens the other one.
        VideoCaptureActivity.releaseCameraFor(activity);
        VideoCaptureActivity.setCamera(activity, VideoCaptureActivity.getPreview(activity).switchCamera(VideoCaptureActivity.getCameraId(activity)));
        // Id 1 is the one treated as the front camera.
        VideoCaptureActivity.setFrontCamera(activity, VideoCaptureActivity.getCameraId(activity) == 1);
        VideoCaptureActivity.updateSwitchCamera(activity);
    }
}
