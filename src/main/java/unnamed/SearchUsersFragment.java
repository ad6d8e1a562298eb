/*
 * User search screen. With an empty query it shows recommended users from friends.json ahead of
 * the results; otherwise it runs a paged search, 10 users per page. onQueryTextChange chooses
 * between the two paths. RecommendedUsersTask fills suggestions and then calls loadPage.
 * SearchUsersTask puts the suggestions first at offset 0 and appends each page.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import me.soltarix.dao.dto.WoppUser;

import org.json.JSONArray;

public class SearchUsersFragment extends SherlockFragment implements com.actionbarsherlock.widget.SearchView.OnQueryTextListener, PagedListHost
{
    PullRefreshController helper;
    ArrayList<WoppUser> users;
    /**
     * Recommended users, shown at the top only while the query is empty; RecommendedUsersTask
     * replaces them on success.
     */
    ArrayList<WoppUser> suggestions;
    FollowUserListAdapter adapter;
    boolean hasMore;
    int offset;
    private JSONArray friendsJson;
    String query = "";

    public Activity getHostActivity() {
        return getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(container == null)
            return null;
        
        Analytics.getInstance(getActivity()).logEvent("Search Woppers Selected");
        
        users = new ArrayList<WoppUser>();
        suggestions = new ArrayList<WoppUser>();
        adapter = new FollowUserListAdapter(getActivity(), users);
        
        helper = new PullRefreshController(this, true);
        
        offset = 0;
        
        if(getArguments() != null)
        {
            query += getArguments().getString("query");
        }
        
        // No request is made here; loading starts only when onQueryTextChange fires.
        return helper.getRootView();
    }

    public void loadRecommendations()
    {
        // The isAdded check keeps getActivity from being used while detached; in that case the
        // friendsJson read earlier is used.
        if(isAdded())
            friendsJson = JsonFileStore.readArray(getActivity(), "friends.json");
        // Without a friends file there are no recommendations to fetch, so a plain search page
        // loads directly.
        if(friendsJson == null)
            loadPage();
        else
            new RecommendedUsersTask(this, getActivity(), "me/following/recommendation", friendsJson.toString(), true).start();
    }

    public void loadPage()
    {
        new SearchUsersTask(this, getActivity(), "search/users", query, 10, offset).start();
    }

    public boolean onQueryTextSubmit(String query)
    {
        return false;
    }

    public boolean onQueryTextChange(String newText)
    {
        // Two or more characters start a plain search from offset 0; a single character does
        // nothing.
        if(newText.length() > 1){
            query = Uri.encode(newText.trim());
            offset = 0;
            hasMore = true;
            loadPage();
        } else if(newText.length() == 0){
            // Encoding empty text gives an empty query, which SearchUsersTask uses to decide
            // whether to show suggestions.
            query = Uri.encode(newText.trim());
            offset = 0;
            hasMore = true;
            loadRecommendations();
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

    public void setPage(int newOffset)
    {
        offset = newOffset;
    }
}
