/*
 * Passes every change of the search text to the filter of ChoosePrivateActivity's adapter and
 * returns true to mark the change handled; a submit returns false, so the SearchView's default
 * submit handling still runs.
 */
package unnamed;

import android.widget.SearchView;

import me.soltarix.ChoosePrivateActivity;

/**
 * Filters the private event list as the search text changes (ListFilter lower-cases the text).
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
	final ChoosePrivateActivity activity;

	public SearchQueryListener(ChoosePrivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String text) {
		ChoosePrivateActivity.getAdapter(activity).getFilter().filter(text);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		return false;
	}
}
