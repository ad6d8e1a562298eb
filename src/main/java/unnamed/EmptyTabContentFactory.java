/*
 * Gives each tab a bare placeholder view, because the tab's real content is shown by other means.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class EmptyTabContentFactory implements TabHost.TabContentFactory {
    final EventTabsFragment owner;
    private final Context context;

    public EmptyTabContentFactory(EventTabsFragment eventTabsFragment,
                                   Context context) {
        owner = eventTabsFragment;
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        // The tag is ignored: every call makes a fresh empty view with zero minimum width and
        // height.
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }

}
