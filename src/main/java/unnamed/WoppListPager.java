package unnamed;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;

/**
 * Keeps a window of wopps around the viewed position: wopps holds global indexes offset to offset
 * + wopps.size() - 1, out of size items in all. Pages are fetched as the position nears either
 * edge of the window.
 */
public class WoppListPager {
	final List<Wopp> wopps;
	protected final int size;
	protected int offset;
	protected int loadedOffset;
	protected boolean hasMore;
	boolean loadingBack;
	PagingWopps paging;
	PagerListener listener;
	private final Activity activity;
	
	private String orderBy;
	private String orderType;
	
	public WoppListPager(Activity activity, int pagingId, String orderBy, String orderType, PagerListener listener) {
		PagingWopps paging = WoppApp.getPagingWopp(pagingId);
		this.size = paging.getSize();
		this.offset = loadedOffset  = paging.getOffset();
		// True when the loaded window ends before size. For example, offset 10 with 5 items loaded
		// and size 20 gives 15 < 20, so true.
		this.hasMore = (paging.getOffset() + paging.getData().size()) < this.size;
		this.wopps = paging.getData();
		this.activity = activity;
		this.paging = paging;
		this.listener = listener;
		this.orderBy = orderBy;
		this.orderType = orderType;
	}
	
	/**
	 * A forward load starts once position reaches the last loaded item or goes past it, while
	 * staying below size. A backward load starts at or before offset, as long as offset is above
	 * 0.
	 */
	private void prefetchAround(int position) {
		int pageSize = 5;
		// Load the next page when the position gets close to the end of the loaded data
		// The next page starts at the first global index not loaded; loadedOffset holds it while
		// that load is pending, so no second forward load starts.
		if (wopps.size() < position - offset + 2 && (position < size) && loadedOffset < offset + wopps.size()) {
			Log.d("Fuck", "Right" + position + " " + offset + " " + wopps.size() + " " + size + " " + hasMore);
			loadedOffset = offset + wopps.size();
			loadPage(loadedOffset, pageSize, true);
		}
		
		// While a backward load is pending no second one starts, as it would prepend the same page
		// again.
		if (position - 1 < offset && offset > 0 && !loadingBack) {
			loadingBack = true;
			Log.d("Fuck", "Left" + position + " " + offset + " " + wopps.size() + " " + size + " " + hasMore);
			int loadSize = pageSize;
			int pageOffset = 0;
			
			// Loads up to five items just before offset, clamped at 0. Offset 12 loads 7..11, and
			// offset 3 loads 0..2.
			if (offset - loadSize > 0)
				pageOffset = offset - loadSize;
			else {
				pageOffset = 0;
				loadSize = offset;
			}
			loadPage(pageOffset, loadSize, false);
		}
	}
	
	/**
	 * Gets the index of the wopp from globalIndex
	 * @param globalIndex The index of the wopp in the entire dataset
	 * @return The index of the wopp in the local dataset (wopps), or -1 while it is not loaded
	 */
	protected int toLocalIndex(int globalIndex) {
		// wopps must not be empty here, because the log line and loadPage both read its first
		// item.
		Log.d("Fuck", "A:" + globalIndex + " " + offset + " " + wopps.size() + " " + size +  " " + hasMore + " " + wopps.get(0).event.name);
		// trigger prefetch if needed
		prefetchAround(globalIndex);
		// Gives -1 for a position past the loaded window that is still below size, and for any
		// position before offset.
		if (globalIndex - offset > wopps.size() - 1 && globalIndex < size)
			return -1;
		if (globalIndex < offset)
			return -1;
		
		// For example, offset 10 and global index 12 give local index 2.
		return globalIndex - offset;
	}
	
	/**
	 * The request path uses the event slug of the first loaded wopp.
	 */
	private void loadPage(int currentOffset, int pageSize, boolean appendToLoaded) {
		// Load the requested page
		new PageLoadTask(this, activity,
				"events/" + wopps.get(0).event.slug,
				orderBy,
				orderType, pageSize,
				currentOffset, appendToLoaded).
		start();
	}
}
