/*
 * Builds and runs a pull-to-refresh list for a PagedListHost. The constructor inflates the layout,
 * connects the refresh and last-item listeners, adds a progress footer and sets the host's
 * adapter. A pull sends the host back to offset 0 and reloads it, and reaching the end loads the
 * next page. Tasks call finishRefresh when a reply arrives, which stops the spinner and drops the
 * footer once no more pages remain.
 */
package unnamed;

import me.soltarix.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullRefreshController {
    private LayoutInflater inflater = null;
    final PullToRefreshListView pullListView;
    final PagedListHost host;
    final ListView listView;
    final View footerView;
    private final View rootView;

    public PullRefreshController(PagedListHost host,
                                 int id,
                                 boolean isPullEnabled) {
        this.host = host;
        inflater = (LayoutInflater) this.host.getHostActivity()
                                             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An id of -1 selects the default pull_to_refresh layout. A custom layout must also
        // contain wopp_list, and contain bubble, icon and empty_view if the empty-state setters
        // are used.
        if (id == -1) {
            rootView = inflater.inflate(R.layout.pull_to_refresh, null);
        } else {
            rootView = inflater.inflate(id, null);
        }
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.wopp_list);
        if (!isPullEnabled) {
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        pullListView.setOnRefreshListener(new PullRefreshListener(this));
        pullListView.setOnLastItemVisibleListener(new LastItemListener(this));
        listView = pullListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        LayoutInflater footerInflater = (LayoutInflater) this.host.getHostActivity()
                                                             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        footerView = footerInflater.inflate(R.layout.progress_footer, null, false);
        // The footer is added before setAdapter, because older Android versions do not allow
        // addFooterView after an adapter is set.
        listView.addFooterView(footerView);
        // The host's adapter must already exist here, since it is read only once, during
        // construction.
        listView.setAdapter(this.host.getAdapter());
    }

    public PullRefreshController(PagedListHost host,
                                 boolean isPullEnabled) {
        this(host, -1, isPullEnabled);
    }

    public View getRootView() {
        return rootView;
    }

    public void finishRefresh() {
        pullListView.onRefreshComplete();
        if (!host.hasMore()) {
            // If the footer is already gone, removeFooterView just returns false.
            listView.removeFooterView(footerView);
        }
    }

    public View setEmptyIcons(int bubbleIcon, int icon) {
        ImageView bubbleView = (ImageView) rootView.findViewById(R.id.bubble);
        ImageView iconView = (ImageView) rootView.findViewById(R.id.icon);
        bubbleView.setImageResource(bubbleIcon);
        iconView.setImageResource(icon);
        return rootView.findViewById(R.id.empty_view);
    }

    public View setEmptyIcon(int icon) {
        ImageView iconView = (ImageView) rootView.findViewById(R.id.icon);
        iconView.setImageResource(icon);
        return rootView.findViewById(R.id.empty_view);
    }
}
