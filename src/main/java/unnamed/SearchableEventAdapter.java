/*
 * Shows a filterable list of events with label, wopp count, member count and thumbnail, binding
 * from the filtered items copy. Row taps go through EventSelectListener, which reads selectMode to
 * either hand the event to the choosing screen or open its details. selectMode is false unless the
 * three-argument constructor sets it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventWopp;

public class SearchableEventAdapter extends FilterableArrayAdapter<EventWopp> {
	boolean selectMode = false;

    public SearchableEventAdapter(Activity a, List<EventWopp> src) {
		super(a, src);
	}
	
	public SearchableEventAdapter(Activity a, List<EventWopp> src, boolean selectMode) {
		super(a, src);
		this.selectMode = selectMode;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_event_searchable, null);
			viewHolder = new ViewHolder(this);
			viewHolder.title = (TextView)convertView.findViewById(R.id.rowTitle);
			viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.rowThumbnail);
			viewHolder.wopCountText = (TextView)convertView.findViewById(R.id.rowRightText);
			viewHolder.memberCountText = (TextView)convertView.findViewById(R.id.rowLeftText);
			convertView.setTag(viewHolder);
		} else {
	        viewHolder = (ViewHolder)convertView.getTag();
		}

		// This reads items rather than data, so the row matches the position after filtering or
		// replaceItems.
		EventWopp event = items.get(position);
		viewHolder.title.setText(WoppApp.eventLabel(event));
		viewHolder.wopCountText.setText(""+event.numberOfWopps);
		viewHolder.memberCountText.setText(""+event.members.size());
		if (event.preview != null) {
			ImageLoader.getInstance().displayImage(event.preview.small, viewHolder.thumbnail, WoppApp.getImageOptions());
		} else {
			// Calling the loader with null keeps a recycled row from showing the previous event's
			// thumbnail.
			ImageLoader.getInstance().displayImage(null, viewHolder.thumbnail, WoppApp.getImageOptions());
		}

        convertView.setOnClickListener(new EventSelectListener(this, event));

        return convertView;
	}
	
	@Override
	public boolean matches(CharSequence subject, EventWopp item) {
        // Only the name is lowercased and the subject is compared as given. So "jazz" matches an
        // event named "Jazz Night" while "Jazz" does not.
        return item.name.toLowerCase().contains(subject);
    }
}
