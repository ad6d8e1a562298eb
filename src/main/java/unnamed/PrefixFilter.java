/*
 * Filter for a FilterableListAdapter that is backed by a server search. performFiltering runs on
 * Filter's worker thread, so it can block on loadLock until the search fills adapter.items.
 * publishResults then copies the snapshot into adapter.data on the UI thread and notifies the
 * list.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the server for the text after the adapter's separator and waits for the answer, which
 * the search task puts in the adapter's items and signals through loadLock.
 */
class PrefixFilter<T> extends Filter {
    final FilterableListAdapter<T> adapter;

    PrefixFilter(FilterableListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence c) {
        String term = c == null ? "" : c.toString();
        // For example, with separator "@" the text "@ana" searches for "ana", while text without
        // the separator is searched whole.
        if (term.startsWith(adapter.separator)) {
            term = term.substring(adapter.separator.length());
        }
        adapter.search(term);
        // Each call needs one release of loadLock from the search, and this wait ignores thread
        // interrupts.
        adapter.loadLock.acquireUninterruptibly();
        List<T> list = new ArrayList<T>(adapter.items);
        FilterResults results = new FilterResults();
        results.values = list;
        results.count = list.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence c, FilterResults results) {
        adapter.data.clear();
        // A null result leaves data empty.
        if (results.values != null) {
            adapter.data.addAll((List<T>) results.values);
        }
        adapter.notifyDataSetChanged();
    }
}
