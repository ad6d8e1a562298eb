/*
 * Receives image-loader callbacks for the profile screen. When an image finishes loading, it
 * writes the bitmap as a JPEG to the activity's avatar path. The start, failure and cancel
 * callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.FileOutputStream;

import me.soltarix.EditProfileActivity;

public class EditProfileImageListener implements ImageLoadingListener {
	final EditProfileActivity activity;
	
	public EditProfileImageListener(EditProfileActivity act) {
		activity = act;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The image is written at quality 100. Any exception from opening, compressing or closing
		// the file is printed and swallowed, so the loader sees no error.
		try {
			FileOutputStream out = new FileOutputStream(EditProfileActivity.getAvatarPath(activity));
			loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	
	

}
