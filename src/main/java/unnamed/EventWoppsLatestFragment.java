/*
 * Event wopps list sorted by creationDate; it logs an analytics event when created and each time
 * it is shown again after being hidden.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EventWoppsLatestFragment extends EventWoppsFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before super.onCreateView, which loads the first page using sortField.
        setSortField("creationDate");
        Analytics.getInstance(getActivity()).logEvent("Event Detail Latest Selected");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Analytics.getInstance(getActivity()).logEvent("Event Detail Latest Selected");
        }
    }
}
