/*
 * Keeps a separate copy of the source list in items, and counts and returns rows from that copy
 * rather than from data. Subclasses that bind from items show whatever replaceItems last set.
 * Filtering goes through a ListFilter built on this adapter, and matches is left to subclasses as
 * the test of one item against a query.
 */
package unnamed;

import android.app.Activity;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableArrayAdapter<T> extends BaseListAdapter<T> implements Filterable {
    List<T> items;

	public FilterableArrayAdapter(Activity a, List<T> src) {
		super(a, src);
        this.items = new ArrayList<T>(src);
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    public abstract boolean matches(CharSequence subject, T item);

	@Override
	public Filter getFilter() {
		return new ListFilter(this);
	}

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter.
     * notifyDataSetChanged then makes the list view rebind.
     */
    public void replaceItems(List<T> items) {
        this.items = new ArrayList<T>(items);
        this.notifyDataSetChanged();
    }
}
