package unnamed;

import android.graphics.Bitmap;

/**
 * Provides bitmap images processing.
 */
public interface BitmapProcessor {
	
	/**
	 * Takes a bitmap and returns the bitmap to use in its place.
	 */
	Bitmap process(Bitmap img);
}
