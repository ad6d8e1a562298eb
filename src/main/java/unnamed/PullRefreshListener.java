/*
 * On a pull, stamps the list with the current date and time, then makes the host reload from
 * offset 0.
 */
package unnamed;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PullRefreshController controller;

    PullRefreshListener(PullRefreshController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        String label = DateUtils.formatDateTime(controller.host.getHostActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        controller.pullListView.setLastUpdatedLabel(label);
        // Resetting the offset first makes the task clear the old items before it adds the new
        // ones.
        controller.host.setPage(0);
        controller.host.loadPage();
    }
}
