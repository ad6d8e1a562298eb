/*
 * Shows each PagingWopps as a TimelineRow paged across the screen width. Each row gets its own
 * WoppListAdapter ordered by creation date ascending. refresh satisfies ListRefresher but does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.PagingWopps;

public class TimelineAdapter extends BaseListAdapter<PagingWopps> implements ListRefresher {
	/**
	 * The page width is the screen width taken from WoppApp.getScreenSize().
	 */
	private final int pageWidth = WoppApp.getScreenSize().x;

    public TimelineAdapter(Activity a, List<PagingWopps> src) {
		super(a, src);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast to TimelineRow, so the list must only hand back rows this
		// adapter made.
		TimelineRow row = (TimelineRow)convertView;
		// A new inner adapter is built on every bind, also for a recycled row, and passed to bind
		// below.
		WoppListAdapter adapter = new WoppListAdapter(activity,data.get(position),"creationDate","asc", position);
		if (convertView == null) {
			row = new TimelineRow<>(activity, pageWidth, "Timeline", this);
		}

		// The start index is absolute: selected 1 on a page with offset 10 gives 11, out of
		// getSize items.
		row.bind(data.get(position).getSelected()+data.get(position).getOffset(), adapter, data.get(position).getSize());
		
		return row;
	}
	
	@Override
	public void refresh() {}
}
