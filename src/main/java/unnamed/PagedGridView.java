/*
 * Wraps a pull-to-refresh grid bound to the host's adapter and asks the host for more data as the
 * user scrolls. Scrolling to the end calls host.loadPage and sets loading, which blocks further
 * loads until the host calls finishRefresh. A pull-down refresh goes through GridRefreshListener,
 * which resets the host to page zero.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import me.soltarix.R;

public class PagedGridView implements AbsListView.OnScrollListener {
	
	private GridView gridView;
	private View rootView;
	private LayoutInflater inflater = null;
	private PagedListHost host;

	private View footerView;
	
	/**
	 * Package-visible so GridRefreshListener can update its last-updated label.
	 */
	PullToRefreshGridView pullToRefresh;
	
	private int currentPage = 0;
	private int pageSize = 0;
	private boolean loading = false;
	private boolean hasMore = false;

	public PagedGridView(PagedListHost host, boolean pullToRefreshEnabled) {
		this.host = host;

		inflater = (LayoutInflater) host.getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.paged_grid_view, null);
        
        pullToRefresh = (PullToRefreshGridView) rootView.findViewById(R.id.pull_refresh_grid);
        
        // When disabled, only scroll-triggered loading remains.
        if(!pullToRefreshEnabled) pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        else
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        pullToRefresh.setOnRefreshListener(new GridRefreshListener(this, host));
        
        pullToRefresh.setOnScrollListener(this);
        
        gridView = pullToRefresh.getRefreshableView();
        
        LayoutInflater inflater = (LayoutInflater) host.getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.last_row, null, false);
        
        
        // The grid shows whatever the host's adapter holds; this class only decides when to ask
        // for more.
        gridView.setAdapter(host.getAdapter());
	}
	
	/**
	 * Callers must add this root view to their layout themselves.
	 */
	public View getView() {
		
		return rootView;
		
	}

	/**
	 * Must be called after every page or refresh completes; otherwise loading stays true and
	 * scrolling never loads again.
	 */
	public void finishRefresh() {
		pullToRefresh.onRefreshComplete();
		
		loading = false;
	}
	
	/**
	 * Example: 30 items, 12 visible, first visible 18 gives 30 - 12 = 18, not above 18, so a page
	 * loads; with first visible 17 it returns.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Load the next page once the end of the grid is visible
		if(loading || totalItemCount - visibleItemCount > firstVisibleItem || !host.hasMore())
			return;
		
		host.loadPage();
		// Set after the call so later scroll events during the load are ignored.
		this.loading = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}


}
