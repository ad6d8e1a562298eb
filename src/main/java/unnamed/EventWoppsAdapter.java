/*
 * Binds each Wopp in the list to a timeline row showing the owner's name, the description, the
 * relative creation date, a round avatar and the medium image, with the images loaded
 * asynchronously through the shared ImageLoader. Rows are recycled through a ViewHolder kept in
 * the view tag. Each row gets a click listener built with this adapter and its position. The size
 * and order fields are set from outside through setSize and setOrder, and they hold zero or null
 * until those setters are called.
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
import me.soltarix.dao.dto.Wopp;

/**
 * List adapter for an event's wopps. size and order are handed to the detail screen when a row is clicked.
 */
public class EventWoppsAdapter  extends BaseListAdapter<Wopp> {
	/**
	 * Zero until setSize is called.
	 */
	int size;
	/**
	 * Set together with orderType by setOrder, and null until then.
	 */
	String orderBy;
	String orderType;
	
	public EventWoppsAdapter(Activity activity, List<Wopp> items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		
		// The holder is built once per inflated view and kept in its tag. Recycled views reuse it,
		// so every field below must be set on every bind.
		if (view == null) {
			// Inflated without a parent, so the root element's layout_ attributes are ignored and
			// the list supplies default row parameters.
			view = inflater.inflate(R.layout.list_item_wopp_timeline, null);
			holder = new ViewHolder(this);
			holder.title = (TextView) view.findViewById(R.id.item_title);
			holder.thumbnail = (ImageView) view.findViewById(R.id.item_thumb);
			holder.avatar = (ImageView) view.findViewById(R.id.item_avatar);
			holder.textView = (TextView) view.findViewById(R.id.item_desc);
			holder.dateText = (TextView) view.findViewById(R.id.item_date);
			holder.extraText = (TextView) view.findViewById(R.id.item_extra);
			view.setTag(holder);
		}
		else
			holder = (ViewHolder) view.getTag();
		
		Wopp wopp = items.get(position);
		// Every item must carry an owner, an owner avatar and an image, because this line and the
		// image calls below read them without null checks.
		holder.title.setText(wopp.owner.name);

		// INVISIBLE keeps the description's space, so rows keep the same height with or without
		// text.
		if (wopp.description == null || wopp.description.length() == 0) {
			holder.textView.setVisibility(View.INVISIBLE);
		} else {
		    holder.textView.setText(wopp.description);
		    holder.textView.setVisibility(View.VISIBLE);
		}
		
		// Cleared on every bind so a recycled row never shows stale text.
		holder.extraText.setText("");
	    // The date is turned into relative text on every bind, so a recycled row shows its age at
	    // the moment it is bound.
	    holder.dateText.setText(WoppApp.toRelativeTime(wopp.creationDate));

		// The avatar uses the round display options and the thumbnail the plain image options.
		// Both calls return at once, and the images arrive later into the recycled views.
		ImageLoader.getInstance().displayImage(wopp.owner.avatar.small, holder.avatar, WoppApp.getRoundOptions());
		ImageLoader.getInstance().displayImage(wopp.image.medium, holder.thumbnail, WoppApp.getImageOptions());
		// A fresh listener on each bind, so a recycled view reports its current position.
		view.setOnClickListener(new WoppItemClickListener(this, position));
		
		return view;
	}

	public void setSize(int size) {
		this.size = size;
	}
	
	public void setOrder(String orderBy, String orderType) {
		this.orderBy = orderBy;
		this.orderType = orderType;
	}
}
