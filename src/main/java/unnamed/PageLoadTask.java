/*
 * Loads one page of an event's wopps for a WoppListPager, merges it into the pager's list and then
 * asks the pager's listener to refresh.
 */
package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.List;

import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;

class PageLoadTask extends GetRequest {
	final WoppListPager owner;
	private final boolean append;

	PageLoadTask(WoppListPager owner, Context context, String url, String orderBy, String orderType, int size,
			int offset, boolean appendToLoaded) {
		super(context, url, orderBy, orderType, size, offset);
		this.owner = owner;
		append = appendToLoaded;
	}
	
	@Override
	public void onPostExecute(Object responseCode) {
		handleResponse((Integer) responseCode);
	}
	
	public void handleResponse(Integer responseCode) {
		final List<Wopp> loadedWopps;
		switch(responseCode) {
		case HttpURLConnection.HTTP_OK:
			loadedWopps = getPaging(PagingWopps.class);
			// For a backward load the new page is placed before the existing items. The first
			// element then sits at the reply's offset, so the pager's offset and paging record
			// move to that offset. Clearing loadingBack lets the next backward load start.
			if (!append) {
				loadedWopps.addAll(owner.wopps);
				owner.wopps.clear();
				owner.wopps.addAll(loadedWopps);
				owner.offset = getOffset();
				owner.paging.setOffset(owner.offset);
				owner.paging.setHasMorePages(isHasMorePages());
				owner.loadingBack = false;
			} else {
				// A forward load appends, and its offset is recorded as the last forward page
				// loaded.
				owner.wopps.addAll(loadedWopps);
				owner.loadedOffset = getOffset();
			}
			owner.listener.refresh();
			owner.hasMore = isHasMorePages();
			break;
		}
	}
}
