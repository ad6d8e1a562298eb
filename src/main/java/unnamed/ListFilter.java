/*
 * Filter for a FilterableArrayAdapter. It lower-cases the query, keeps the items of adapter.data
 * that the adapter's matches() accepts, and hands the result to replaceItems on the UI thread.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the adapter's source list with its matches() and hands the result to replaceItems.
 */
class ListFilter<T> extends Filter {
    final FilterableArrayAdapter<T> adapter;

    ListFilter(FilterableArrayAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence c) {
        // A null or empty query keeps every item, so an empty string returns a copy of all the
        // data.
        String term = c == null ? "" : c.toString().toLowerCase();
        // Copies data first, so the loop works on a snapshot while filtering runs on Filter's
        // worker thread.
        List<T> list = new ArrayList<T>(adapter.data);
        if (term.length() > 0) {
            List<T> kept = new ArrayList<T>();
            for (T item : list) {
                if (adapter.matches(term, item)) {
                    kept.add(item);
                }
            }
            list = kept;
        }
        FilterResults results = new FilterResults();
        results.values = list;
        results.count = list.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence c, FilterResults results) {
        adapter.replaceItems((List<T>) results.values);
    }
}
