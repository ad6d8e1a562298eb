package unnamed;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class FolderDiskCache extends UnlimitedDiskCache {

	public FolderDiskCache(File cacheDir) {
		super(cacheDir);
	}
}
