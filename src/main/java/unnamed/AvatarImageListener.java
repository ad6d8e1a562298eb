/*
 * Image loader listener that writes the finished bitmap as a JPEG at quality 100 to
 * SignupActivity's avatar path, leaving a local avatar file for sign-up.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileOutputStream;

import me.soltarix.login.SignupActivity;

/**
 * Keeps the social profile's picture as the sign-up avatar file.
 */
public class AvatarImageListener extends SimpleImageLoadingListener {
	final SignupActivity activity;

	public AvatarImageListener(SignupActivity act) {
		activity = act;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		try {
			// Opening the stream creates the file at that path, or empties it if it already
			// exists.
			FileOutputStream out = new FileOutputStream(SignupActivity.getAvatarPath(activity));
			loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch(Exception ex) {
			// A failure such as an unwritable path is only printed; no error is shown and nothing
			// else happens.
			ex.printStackTrace();
		}
	}
}
