/*
 * Base fragment for a paged list of one event's wopps, sorted by a field that its subclasses set.
 * onCreateView reads the event id from the activity intent, looks the event up in the app cache,
 * builds the list, the adapter and the pull-to-refresh controller, then loads offset 0. Each load
 * starts an EventWoppsTask, which fills the shared wopps list and moves page forward; hasMore asks
 * the most recent task.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;

public abstract class EventWoppsFragment extends Fragment implements PagedListHost {
    List<Wopp> wopps;
    PagingWopps pagingWopps;
    EventWopp event;
    EventWoppsAdapter adapter;
    String sortField;
    PullRefreshController controller;
    private int page;
    private GetRequest loader;
    long eventId;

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

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The event must already be cached under this id: loadPage reads event.slug, so a null
            // cached object throws there.
            eventId = intent.getExtras().getLong("event");
            event = (EventWopp) WoppApp.getCachedObject(eventId);
        }
        wopps = new ArrayList<Wopp>();
        pagingWopps = new PagingWopps();
        // One list object is shared by the app-wide paging holder and the adapter, so items the
        // task adds show up in both.
        pagingWopps.setWopps(wopps);
        WoppApp.setCurrentPaging(pagingWopps);
        adapter = new EventWoppsAdapter(getActivity(), wopps);
        controller = new PullRefreshController(this, true);
        page = 0;
        loadPage();
        return controller.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail pager may have appended wopps to this list while it was shown; the next page
        // starts after them.
        if (adapter != null) {
            page = wopps.size();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadPage() {
        String path;
        if (event.slug == null) {
            path = "events/named/" + event.name;
        } else {
            path = "events/" + event.slug;
        }
        // Asks for 10 items in descending order, starting at page, which is an item offset rather
        // than a page number.
        loader = new EventWoppsTask(this, getActivity(), path, sortField, "desc",
                10, page);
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

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }
}
