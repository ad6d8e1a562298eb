/*
 * Base for search adapters whose getItem returns a formatted string label rather than the element
 * itself, built from prefix, separator and the subclass's getLabel. Subclasses start requests in
 * search, and the results go into items through replaceItems. release adds a permit to loadLock,
 * which starts with none, once a request ends. Filtering goes through a PrefixFilter built on this
 * adapter.
 */
package unnamed;

import android.app.Activity;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Semaphore;

public abstract class FilterableListAdapter<T> extends BaseListAdapter<T> implements Filterable {
	String separator;
	String prefix;
	
	final ArrayList<T> items = new ArrayList<T>();
    final Semaphore loadLock = new Semaphore(0);
	
	public FilterableListAdapter(Activity a, List<T> results, String separator) {
		super(a, results);
        this.prefix = "";
		this.separator = separator;
	}
	
	@Override
	public int getCount() {
		return this.data.size();
	}
	
	@Override
	public Object getItem(int position) {
		return formatItem(position);
	}
	
	public String formatItem(int position) {
		if (position>=this.data.size() || prefix==null) 
			return "";
		if (separator.compareTo("")==0) return getLabel(position);
		
		return prefix + separator + getLabel(position);
	}

    protected abstract String getLabel(int position);

    public abstract void search(String s);

	@Override
	public Filter getFilter() {
		return new PrefixFilter(this);
	}

    /**
     * items is final, so it is emptied and refilled in place. Unlike FilterableArrayAdapter, no
     * change is signalled to the list view here.
     */
    public void replaceItems(Collection<? extends T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void release() {
        loadLock.release();
    }
}
