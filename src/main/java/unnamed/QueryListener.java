/*
 * SearchView handler that passes each text change to the member adapter's filter, which then runs
 * asynchronously.
 */
package unnamed;

import android.widget.SearchView;

import me.soltarix.PrivatePublishActivity;

/**
 * Filters the member list as the search text changes (ListFilter lower-cases the text).
 */
public class QueryListener implements SearchView.OnQueryTextListener {
	final PrivatePublishActivity activity;

	public QueryListener(PrivatePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String text) {
		PrivatePublishActivity.getMemberAdapter(activity).getFilter().filter(text);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		// Returning false on submit leaves submission to the SearchView's default action, since
		// filtering already ran on each change.
		return false;
	}
}
