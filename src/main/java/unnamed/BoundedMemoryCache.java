package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class BoundedMemoryCache extends LruMemoryCache {

	public BoundedMemoryCache(int maxSizeBytes) {
		super(maxSizeBytes);
	}
}
