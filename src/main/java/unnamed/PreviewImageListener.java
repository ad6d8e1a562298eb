/*
 * Watches the image loader while PrivatePublishActivity loads its preview. Success sets the
 * activity's preview-loaded flag. Failure is logged under "LOAD_PREVIEW", waits briefly and asks
 * the activity to load the thumbnail again. Start is logged too, and cancel does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.soltarix.PrivatePublishActivity;

public class PreviewImageListener implements ImageLoadingListener {
    final PrivatePublishActivity activity;

    public PreviewImageListener(PrivatePublishActivity act) {
        activity = act;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Log.d("LOAD_PREVIEW", "Started");
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.d("LOAD_PREVIEW", "Failed");
        try {
            // The 100 ms pause blocks the thread delivering the callback. An interrupt only cuts
            // the pause short, and the retry still follows every failure.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        PrivatePublishActivity.loadThumbnailFrom(activity);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        PrivatePublishActivity.setPreviewLoaded(activity, true);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
