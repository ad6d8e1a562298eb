/*
 * Lays out the timeline screen: onCreateView creates a fresh list, hands it to WoppApp, wraps it
 * in TimelineAdapter and PullRefreshController, and requests the first page at offset 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.PagingWopps;

/**
 * Home timeline, loaded 10 items at a time through WoppApi. TimelinePageCallback applies each page
 * and sets offset and hasMore.
 */
public class TimelineFragment extends Fragment implements PagedListHost
{
    List<PagingWopps> wopps;
    boolean hasMore;
    PullRefreshController helper;
    BaseListAdapter<PagingWopps> adapter;
    /**
     * Private, so TimelinePageCallback can change it only through setPage.
     */
    private int offset;
    
    public Activity getHostActivity() {
        return getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Unlike the other list screens, there is no null-container check, so a view is always
        // built.
        Analytics.getInstance(getActivity()).logScreen("Timeline");
        wopps = new ArrayList<PagingWopps>();
        WoppApp.setPagingWopps(wopps);
        adapter = new TimelineAdapter(getActivity(), wopps);
        helper = new PullRefreshController(this, true);
        offset = 0;
        loadPage();
        return helper.getRootView();
    }

    @Override
    public void loadPage()
    {
        WoppApi.loadTimeline(offset, 10, new TimelinePageCallback(this));
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        
        // onCreateView logs the screen only once, so showing the fragment again after it was
        // hidden logs it here.
        if(!hidden)
            Analytics.getInstance(getActivity()).logScreen("Timeline");
    }

    public boolean hasMore()
    {
        return hasMore;
    }

    public ListAdapter getAdapter()
    {
        return adapter;
    }

    public void setPage(int newOffset)
    {
        offset = newOffset;
    }
}
