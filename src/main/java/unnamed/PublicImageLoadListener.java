package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.soltarix.PublicPublishActivity;

/**
 * Image load callbacks for publishing: failure shows the default image, and success marks the
 * image as loaded.
 */
public class PublicImageLoadListener implements ImageLoadingListener {

	public PublicImageLoadListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		// Sleeps 100 ms on the calling thread before falling back; an interrupt is ignored.
		try {Thread.sleep(100);} catch (InterruptedException e) {}
		PublicPublishActivity.showDefaultImage(activity);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		PublicPublishActivity.setImageLoaded(activity, true);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}

	final PublicPublishActivity activity;
}
