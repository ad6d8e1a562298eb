/*
 * Lists events for a search field, either as recommendations or as autocomplete matches. search
 * picks the request from the query text, and the task it starts fills items through replaceItems
 * and then calls release. RecommendedEventsTask also sets recommended, nearestCount and ratedEnd,
 * which getSectionName reads to name the section of a position. getLabel supplies the event name
 * that formatItem puts after the separator.
 */
package unnamed;

import android.app.Activity;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventWopp;

public class EventListAdapter extends FilterableListAdapter<EventWopp> implements Filterable {
	/**
	 * Whether the current list represents recommended events and thus the sections need to be filled
	 */
	boolean recommended;
	/** The number of nearest events at the start of the recommendation list, used for creating sections. */
	int nearestCount;
	/** The index where the rated events end in the recommendation list, used for creating sections. */
	int ratedEnd;

	/**
	 * delim becomes the separator placed between the prefix and the event name. The one-argument
	 * constructor uses "#", so with the empty starting prefix an event named Jazz is formatted as
	 * "#Jazz".
	 */
	public EventListAdapter(Activity a, String delim) {
		super(a, new ArrayList<EventWopp>(), delim);
	}
	
	public EventListAdapter(Activity a) {
		super(a, new ArrayList<EventWopp>(), "#");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_event, null);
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
		if (event.preview != null) {
			ImageLoader.getInstance().displayImage(event.preview.small, viewHolder.thumbnail, WoppApp.getImageOptions());
		} else {
			// Passing null still goes through the loader, so a recycled row does not keep the
			// previous event's thumbnail.
			ImageLoader.getInstance().displayImage(null, viewHolder.thumbnail, WoppApp.getImageOptions());
		}
        return convertView;
	}

    @Override
    protected String getLabel(int position) {
        return data.get(position).name;
    }

    @Override
    public void search(String s) {
        // An empty query asks for recommendations near the last known location. Any other text is
        // URL-encoded into the autocomplete path, so "jazz night" becomes q=jazz%20night.
        if (s.length() == 0) {
            Location l = LocationHelper.getLastLocation();
            RecommendedEventsTask task = new RecommendedEventsTask(this, activity, "recommendation/events", l.getLatitude(), l.getLongitude());
            task.start();

        } else {
            AutocompleteEventsTask task = new AutocompleteEventsTask(this, activity, "autocomplete/events?q="+Uri.encode(s));
            task.start();
        }
    }

    public String getSectionName(int position) {
        if (!recommended) return "autoComplete";
        // With nearestCount 3 and ratedEnd 5, positions 0 to 2 are "nearest", 3 and 4 are "rated",
        // and 5 onward are "latest". A list that is not a recommendation list puts every position
        // under "autoComplete".
        return position < nearestCount ? "nearest" : (position>=nearestCount && position < ratedEnd ? "rated" : "latest");
    }
}
