package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader's display options builder under the app's method names.
 */
public class DisplayOptionsBuilder extends DisplayImageOptions.Builder {

	public DisplayOptionsBuilder loadingImage(int resId) {
		showImageOnLoading(resId);
		return this;
	}

	public DisplayOptionsBuilder emptyUriImage(int resId) {
		showImageForEmptyUri(resId);
		return this;
	}

	public DisplayOptionsBuilder failureImage(int resId) {
		showImageOnFail(resId);
		return this;
	}

	@Override
	public DisplayOptionsBuilder cacheInMemory() {
		cacheInMemory(true);
		return this;
	}

	public DisplayOptionsBuilder cacheOnDisk() {
		cacheOnDisk(true);
		return this;
	}

	@Override
	public DisplayOptionsBuilder resetViewBeforeLoading() {
		resetViewBeforeLoading(true);
		return this;
	}

	public DisplayOptionsBuilder scaleType(ScaleMode mode) {
		imageScaleType(ImageScaleType.valueOf(mode.name()));
		return this;
	}
}
