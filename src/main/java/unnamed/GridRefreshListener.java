/*
 * On a pull-down refresh, stamps the last-updated label with the current time and reloads the host
 * from page zero.
 */
package unnamed;

import android.text.format.DateUtils;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final PagedGridView owner;
    private final PagedListHost host;

    GridRefreshListener(PagedGridView owner, PagedListHost host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // Abbreviated date and time in the device's format, shown by the pull-to-refresh header.
        owner.pullToRefresh.setLastUpdatedLabel(DateUtils.formatDateTime(host.getHostActivity(), System.currentTimeMillis(),
                  DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        

        // Resetting the page before loadPage makes the reload start from the first page instead of
        // appending the next one.
        host.setPage(0);

        host.loadPage();
    }
}
