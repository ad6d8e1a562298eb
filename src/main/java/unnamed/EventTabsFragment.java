package unnamed;

import me.soltarix.R;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.SearchAutoComplete;
import com.facebook.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * Search screen with Woppers and Events tabs. Each tab's fragment is attached in searchtabcontent
 * while shown and detached otherwise. The SearchView feeds queries to the current tab.
 */
public class EventTabsFragment extends SherlockFragment implements TabHost.OnTabChangeListener {
    private final Map<String, TabInfo> tabs = new HashMap<String, TabInfo>();
    private TabHost tabHost;
    private TabInfo currentTab = null;
    private SearchView searchView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(container == null) return null;

        rootView = inflater.inflate(R.layout.event_tabs_fragment, container, false);
        setupTabs(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the tab tag that onSaveInstanceState stored under "tab_three".
            String currentTabTag = savedInstanceState.getString("tab_three");
            tabHost.setCurrentTabByTag(currentTabTag);
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab_three", tabHost.getCurrentTabTag());
        super.onSaveInstanceState(outState);
    }

    private void setupTabs(Bundle savedInstanceState) {
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // setup() is required before adding tabs when the TabHost is found by id.
        tabHost.setup();

        String tag;
        TabInfo info = null;

        if (Session.getActiveSession() != null) {
            tag = "Woppers";
            addTab(
                    this,
                    tabHost,
                    tabHost.newTabSpec(tag)
                           .setIndicator(createTabIndicator(getActivity(), tag)),
                    (info = new TabInfo(this, tag, SearchUsersFragment.class,
                            savedInstanceState)));
        } else {
            tag = "Woppers";
            addTab(
                    this,
                    tabHost,
                    tabHost.newTabSpec(tag)
                           .setIndicator(createTabIndicator(getActivity(), tag)),
                    (info = new TabInfo(this, tag, SearchUsersFragment.class,
                            savedInstanceState)));
        }
        // tabs maps tags to TabInfo. onTabChanged and onCreateOptionsMenu look tabs up by these
        // exact tags.
        tabs.put(tag, info);
        // The tag stays "Events" while the visible label comes from a string resource.
        tag = "Events";
        addTab(
                this,
                tabHost,
                tabHost.newTabSpec(tag)
                       .setIndicator(createTabIndicator(getActivity(), getString(R.string.title_activity_search_events))),
                (info = new TabInfo(this, tag, SearchEventsFragment.class, savedInstanceState)));
        tabs.put(tag, info);

        // Show the first tab
        TabInfo newTab = tabs.get("Woppers");
        // The Woppers fragment is added here directly, because the first tab is selected before
        // the change listener is set. One kept from a saved state is attached again.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(getActivity(), newTab.fragmentClass.getName(),newTab.arguments);
            ft.add(R.id.searchtabcontent, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        ft.commit();
        currentTab = newTab;


        // Set last, so adding tabs never calls onTabChanged while tabs is still being filled.
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * Each tab gets an empty placeholder view. The real content is a fragment swapped into
     * searchtabcontent.
     */
    private static void addTab(EventTabsFragment eventTabsFragment, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(new EmptyTabContentFactory(eventTabsFragment, eventTabsFragment.getActivity()));
        String tag = tabSpec.getTag();

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state.  If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        tabInfo.fragment = eventTabsFragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
            FragmentTransaction ft = eventTabsFragment.getActivity().getSupportFragmentManager().beginTransaction();
            ft.detach(tabInfo.fragment);
            ft.commit();
        }
        tabHost.addTab(tabSpec);
    }

    /**
     * The tab label is inflated without a parent so the TabHost can attach it.
     */
    private static View createTabIndicator(Context context, String indicator) {
        View v = LayoutInflater.from(context).inflate(R.layout.tabbed_search_tab_indicator, null);
        TextView title = (TextView) v.findViewById(R.id.tabbed_search_tab_title);
        title.setText(indicator);
        return v;
    }

    @Override
    public void onTabChanged(String tag) {
        TabInfo newTab = tabs.get(tag);
        // Arguments are rebuilt with the current query on each switch. Only a newly created
        // fragment receives them; an existing one is reattached as is. Before onCreateOptionsMenu
        // (a tab restored from a saved state) there is no searchView yet, and so no query.
        newTab.arguments = new Bundle();
        newTab.arguments.putString("query", searchView == null ? "" : searchView.getQuery().toString());
        if (currentTab != newTab) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                ft.detach(currentTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(getActivity(), newTab.fragmentClass.getName(),
                            newTab.arguments);
                    ft.add(R.id.searchtabcontent, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }

            currentTab = newTab;
            ft.commit();
            // Every tab fragment must implement SearchView.OnQueryTextListener, or this cast
            // throws ClassCastException. A tab restored from a saved state comes before
            // onCreateOptionsMenu: no searchView yet, and its commit runs with the restore.
            if (searchView != null) {
                searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) newTab.fragment);
                // Runs the commit now, so the new fragment is in place before the next query arrives.
                getActivity().getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_actions, menu);
        searchView = (SearchView) menu.findItem(R.id.menu_search)
                                       .getActionView();

        // Search starts wired to the tab shown: Woppers first, or the tab restored from a saved state.
        TabInfo newTab = currentTab;
        searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) newTab.fragment);

        Log.d("Estaria geniaalal", "joder");

        SearchAutoComplete searchautocomplete = (SearchAutoComplete)searchView.findViewById(R.id.abs__search_src_text);
        // The font file must be present in assets, or createFromAsset throws.
        searchautocomplete.setTypeface(Typeface.createFromAsset(getActivity().
                getAssets(), "GothamRnd-Medium.ttf"));
        // setTextSize(float) uses scaled pixels, so this is 18sp.
        searchautocomplete.setTextSize(18);

        menu.findItem(R.id.menu_search)
            .setOnActionExpandListener(new SearchCollapseListener(this));
    }
}
