package unnamed;

/**
 * The app's image loader: Universal Image Loader's engine, one instance shared by every caller.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}
}
