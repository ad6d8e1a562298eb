/*
 * Toggles the camera torch during capture, setting the preview's flash mode and swapping the flash
 * button image to match.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;

import me.soltarix.R;
import me.soltarix.VideoCaptureActivity;

public class FlashToggleClickListener implements View.OnClickListener {
    final VideoCaptureActivity activity;

    public FlashToggleClickListener(VideoCaptureActivity videoCaptureActivity) {
        activity = videoCaptureActivity;
    }

    @Override
    public void onClick(View v) {
        // True means the torch is on, so this click turns it off.
        if (VideoCaptureActivity.isTorchOn(activity)) {
            // "off" is the value of Camera.Parameters.FLASH_MODE_OFF.
            VideoCaptureActivity.getPreview(activity).setFlashPreview("off");
            VideoCaptureActivity.getFlashButton(activity).setImageResource(R.drawable.form_camera_flash_off);
        } else {
            VideoCaptureActivity.getPreview(activity).setFlashPreview(Camera.Parameters.FLASH_MODE_TORCH);
            VideoCaptureActivity.getFlashButton(activity).setImageResource(R.drawable.form_camera_flash_on);
        }
        // The flag is inverted only after the branch, so the branch always acts on the state
        // before the click.
        VideoCaptureActivity.setTorchOn(activity, !VideoCaptureActivity.isTorchOn(activity));
    }
}
