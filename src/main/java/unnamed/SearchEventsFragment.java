/*
 * Event search screen that loads results 10 at a time. onCreateView takes the query from the
 * fragment arguments and requests the first page. onQueryTextChange starts again from offset 0 as
 * the text changes. SearchEventsTask then appends each page to events, updates hasMore and offset,
 * and refreshes the adapter. hasMore, getAdapter and setPage are the PagedListHost methods of this
 * fragment, which is handed to PullRefreshController.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.actionbarsherlock.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.dao.dto.EventWopp;

public class SearchEventsFragment extends Fragment implements SearchView.OnQueryTextListener, PagedListHost
{
    PullRefreshController helper;
    List<EventWopp> events;
    BaseListAdapter<EventWopp> adapter;
    int offset;
    boolean hasMore;
    /**
     * Holds the URI-encoded search text sent with each SearchEventsTask.
     */
    private String query = "?q=";
    
    public Activity getHostActivity() {
        return getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(container == null)
            return null;
        
        Analytics.getInstance(getActivity()).logEvent("Search Events Selected");
        
        events = new ArrayList<EventWopp>();
        adapter = new EventAdapter(getActivity(), events);
        helper = new PullRefreshController(this, true);
        
        // Uri.encode escapes spaces and reserved characters, e.g. "rock fest" becomes rock%20fest.
        query = Uri.encode(getArguments().getString("query"));
        
        // Offset 0 makes SearchEventsTask clear the list before it adds the first page.
        offset = 0;
        hasMore = true;
        loadPage();
        
        return helper.getRootView();
    }

    public void loadPage()
    {
        new SearchEventsTask(this, getActivity(), "search/events", query, 10, offset).start();
    }

    public boolean onQueryTextSubmit(String query)
    {
        // Returning false leaves submit handling to the SearchView; searches run on text changes
        // instead.
        return false;
    }

    public boolean onQueryTextChange(String newText)
    {
        // A single character starts nothing, two or more start a new search, and empty text
        // reloads with an empty query, e.g. typing a then ab loads only once, at ab.
        if(newText.length() > 1){
            query = Uri.encode(newText.trim());
            offset = 0;
            hasMore = true;
            loadPage();
        } else if(newText.length() == 0){
            query = Uri.encode(newText.trim());
            offset = 0;
            hasMore = true;
            loadPage();
        }
        return false;
    }

    public boolean hasMore()
    {
        return hasMore;
    }

    public ListAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * Lets the paging host move the next request to a given offset.
     */
    public void setPage(int newOffset)
    {
        offset = newOffset;
    }
}
