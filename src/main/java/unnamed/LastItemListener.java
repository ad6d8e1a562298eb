package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

/**
 * When the list's last item comes into view, loads the next page if the host has more, and
 * otherwise removes the loading footer, so paging keeps going while the user scrolls.
 */
class LastItemListener implements OnLastItemVisibleListener {
    final PullRefreshController controller;

    LastItemListener(PullRefreshController controller) { this.controller = controller; }

    @Override
    public void onLastItemVisible() {
        if (controller.host.hasMore()) {
            controller.host.loadPage();
        } else {
            controller.listView.removeFooterView(controller.footerView);
        }
    }
}
