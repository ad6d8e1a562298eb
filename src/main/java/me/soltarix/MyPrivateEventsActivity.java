/*
 * Lists the user's private events in a pull-to-refresh list, loading pages of 10 from "me/groups"
 * with MyEventsLoadTask. As a PagedListHost it gives the list controller its adapter and the
 * paging calls. The static getters let the load task reach the event list, adapter, controller and
 * page number.
 */
package me.soltarix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.dao.dto.EventWopp;

import unnamed.MyEventsLoadTask;
import unnamed.SearchableEventAdapter;
import unnamed.GetRequest;
import unnamed.PullRefreshController;
import unnamed.PagedListHost;

public class MyPrivateEventsActivity extends WoppActivity implements PagedListHost {
    private SearchableEventAdapter adapter;
    /**
     * The adapter is built on this same list object.
     */
    private List<EventWopp> events;
    private PullRefreshController listView;
    private FrameLayout container;
    private int page;
    private GetRequest loader;

    public static List getEvents(MyPrivateEventsActivity privateEventsActivity) {
        return privateEventsActivity.events;
    }

    public static SearchableEventAdapter getAdapter(MyPrivateEventsActivity privateEventsActivity) {
        return privateEventsActivity.adapter;
    }

    public static PullRefreshController getListView(MyPrivateEventsActivity privateEventsActivity) {
        return privateEventsActivity.listView;
    }

    public static int getPage(MyPrivateEventsActivity privateEventsActivity) {
        return privateEventsActivity.page;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_activity_layout);
        container = (FrameLayout)findViewById(R.id.list_wrapper);

        // Page numbering starts at 0.
        page = 0;
        events = new ArrayList<EventWopp>();
        adapter = new SearchableEventAdapter(this, events);
        listView = new PullRefreshController(this, true);
        container.addView(listView.getRootView());

        loadPage();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void loadPage() {
        // Requests the page numbered page with 10 items; setPage changes which page the next call
        // loads.
        loader = new MyEventsLoadTask(this, getHostActivity(), "me/groups",
                10, page);
        loader.start();
    }

    @Override
    public boolean hasMore() {
        // Relies on the loader created by the latest loadPage, which onCreate always calls first.
        return loader.isHasMorePages();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setPage(final int page) {
        this.page = page;
    }

}
