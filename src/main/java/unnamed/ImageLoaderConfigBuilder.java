package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader's configuration builder under the app's method names.
 */
public class ImageLoaderConfigBuilder extends ImageLoaderConfiguration.Builder {

	public ImageLoaderConfigBuilder(Context context) {
		super(context);
	}

	public ImageLoaderConfigBuilder maxImageSize(int maxWidth, int maxHeight) {
		memoryCacheExtraOptions(maxWidth, maxHeight);
		return this;
	}

	@Override
	public ImageLoaderConfigBuilder threadPoolSize(int size) {
		super.threadPoolSize(size);
		return this;
	}

	@Override
	public ImageLoaderConfigBuilder threadPriority(int priority) {
		super.threadPriority(priority);
		return this;
	}

	public ImageLoaderConfigBuilder denyMultipleSizes() {
		denyCacheImageMultipleSizesInMemory();
		return this;
	}

	@Override
	public ImageLoaderConfigBuilder memoryCache(MemoryCache cache) {
		super.memoryCache(cache);
		return this;
	}

	@Override
	public ImageLoaderConfigBuilder diskCache(DiskCache cache) {
		super.diskCache(cache);
		return this;
	}

	public ImageLoaderConfigBuilder fileNameGenerator(FileNameGenerator generator) {
		diskCacheFileNameGenerator(generator);
		return this;
	}

	public ImageLoaderConfigBuilder defaultDisplayOptions(DisplayImageOptions options) {
		defaultDisplayImageOptions(options);
		return this;
	}

	public ImageLoaderConfigBuilder enableLogging() {
		writeDebugLogs();
		return this;
	}
}
