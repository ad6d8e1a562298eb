/*
 * Base adapter over one list. The count and items come straight from the list, item ids are
 * positions, and subclasses supply getView. The activity is kept as a WoppActivity, and one
 * inflater is created for subclasses to build rows with.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import me.soltarix.WoppActivity;

/**
 * Adapter over one list, known as both data and items. Subclasses draw the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final WoppActivity activity;
    protected final LayoutInflater inflater;
    protected final List<T> data;
    protected final List<T> items;

    public BaseListAdapter(Activity activity, List<T> list) {
        // The cast requires a WoppActivity; any other Activity throws ClassCastException.
        this.activity = (WoppActivity) activity;
        this.inflater = LayoutInflater.from(activity);
        // Both fields hold the caller's list itself, so the caller's own changes show after
        // notifyDataSetChanged.
        this.data = list;
        this.items = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes when items move.
        return i;
    }

    /**
     * The row hook: returns the view to fill, built when convertView is null.
     */
    public View createView(View convertView) {
        // The base returns convertView unchanged, so for a null convertView it returns null;
        // subclasses that build rows override it.
        return convertView;
    }
}
