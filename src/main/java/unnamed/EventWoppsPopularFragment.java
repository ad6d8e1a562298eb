/*
 * Event wopps list sorted by rating; it logs an analytics event when created and each time it is
 * shown again after being hidden.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EventWoppsPopularFragment extends EventWoppsFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.getInstance(getActivity()).logEvent("Event Detail Popular Selected");
        // Set before calling super, because the first page load there reads sortField.
        setSortField("rating");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Analytics.getInstance(getActivity()).logEvent("Event Detail Popular Selected");
        }
    }
}
