/*
 * Lets the search action expand. On collapse it sets the search icon, sets MainActivity.showSearch
 * and removes the search fragment that owns it.
 */
package unnamed;

import me.soltarix.R;

import com.actionbarsherlock.view.MenuItem;

import me.soltarix.MainActivity;

class SearchCollapseListener implements MenuItem.OnActionExpandListener {
    final EventTabsFragment owner;

    SearchCollapseListener(EventTabsFragment owner) { this.owner = owner; }

    @Override
    public boolean onMenuItemActionExpand(com.actionbarsherlock.view.MenuItem menuItem) {
        // Returning true lets the expansion go ahead.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(com.actionbarsherlock.view.MenuItem menuItem) {
        owner.getSherlockActivity().getActionBar().setIcon(R.drawable.action_search_pressed);
        MainActivity.showSearch = true;
        // Removing the owner ends the search screen once the search field closes.
        owner.getFragmentManager().beginTransaction().remove(owner).commit();
        return true;
    }
}
