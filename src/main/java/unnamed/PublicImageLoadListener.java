/*
 * Tracks the preview image load for the public publish screen. Success sets the activity's
 * image-loaded flag, which the publish click requires, and failure shows the default image. Start
 * and cancel events are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.soltarix.PublicPublishActivity;

public class PublicImageLoadListener implements ImageLoadingListener {

	public PublicImageLoadListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Waits 100 ms on the calling thread before the fallback; an interrupt only cuts the wait
		// short.
		try {Thread.sleep(100);} catch (InterruptedException e) {}
		PublicPublishActivity.showDefaultImage(activity);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		PublicPublishActivity.setImageLoaded(activity, true);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	final PublicPublishActivity activity;
}
