/*
 * Binds events to rows of the row_event_auto layout, showing each event's label, its numberOfWopps
 * count and a preview thumbnail through the shared ImageLoader. A tapped row opens the event's
 * detail screen through EventClickListener.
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

public class EventAdapter extends BaseListAdapter<EventWopp> {
	public EventAdapter(Activity a, List<EventWopp> src) {
		super(a, src);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once. The ViewHolder kept in the row's
		// tag lets a recycled row skip the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_event_auto, null);
			viewHolder = new ViewHolder(this);
			viewHolder.title = (TextView)convertView.findViewById(R.id.rowTitle);
			viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.rowThumbnail);
			viewHolder.wopplineCount = (TextView)convertView.findViewById(R.id.rowRightText);
			convertView.setTag(viewHolder);
		} else {
	        viewHolder = (ViewHolder)convertView.getTag();
		}

		EventWopp event = data.get(position);
		viewHolder.title.setText(WoppApp.eventLabel(event));
		viewHolder.wopplineCount.setText(""+event.numberOfWopps);
		// The thumbnail is loaded only when a preview exists; otherwise the row shows the placeholder.
		if (event.preview != null)
			ImageLoader.getInstance().displayImage(event.preview.small, viewHolder.thumbnail, WoppApp.getImageOptions());
		else
			ImageLoader.getInstance().displayImage(null, viewHolder.thumbnail, WoppApp.getImageOptions());

        // A fresh listener is set on every bind, so a recycled row opens the event it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new EventClickListener(this, event));

        return convertView;
	}
}
