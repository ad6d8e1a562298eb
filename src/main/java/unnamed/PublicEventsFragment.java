/*
 * Shows the public events list with pull-to-refresh, and loads more when the user scrolls to the
 * end. Each loadPage starts a PublicEventsTask at the current offset; the task fills the events
 * list, which it shares with the adapter, and sets the next offset. The screen is logged when
 * created and again whenever it is shown after being hidden.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.dao.dto.EventWopp;

public class PublicEventsFragment extends Fragment implements PagedListHost {
    List<EventWopp> events;
    BaseListAdapter<EventWopp> adapter;
    PullRefreshController controller;
    private int page;
    private GetRequest loader;

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(container == null)
        {
            return null;
        }

        Analytics.getInstance(getActivity()).logScreen("PublicEvents");
        // The adapter must exist before the controller is built, because the controller's
        // constructor passes getAdapter to the list view.
        events = new ArrayList<EventWopp>();
        adapter = new EventAdapter(getActivity(), events);
        controller = new PullRefreshController(this, true);
        page = 0;
        loadPage();
        return controller.getRootView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("Hidden", hidden + "");
        if (!hidden) {
            Analytics.getInstance(getActivity()).logScreen("PublicEvents");
        }
    }

    @Override
    public void loadPage() {
        // page is an item offset: 0, then 10, 20 and so on, as the task sets it.
        loader = new PublicEventsTask(this, getActivity(), "events", 10, page);
        loader.start();
    }

    @Override
    public boolean hasMore() {
        return loader.isHasMorePages();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }
}
