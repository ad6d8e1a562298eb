package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * The scheme of an image URI, as Universal Image Loader's ImageDownloader.Scheme reads it.
 */
public enum UriScheme {
	HTTP, HTTPS, FILE, CONTENT, ASSETS, DRAWABLE, UNKNOWN;

	public static UriScheme ofUri(String uri) {
		return valueOf(ImageDownloader.Scheme.ofUri(uri).name());
	}
}
