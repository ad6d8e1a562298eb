/*
 * Lets PullRefreshController and its listeners page, refresh and fill a host's list.
 */
package unnamed;

import android.app.Activity;
import android.widget.ListAdapter;

public interface PagedListHost {
    Activity getHostActivity();

    void setPage(int page);

    void loadPage();

    boolean hasMore();

    ListAdapter getAdapter();
}
