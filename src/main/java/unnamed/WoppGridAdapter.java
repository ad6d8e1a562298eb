/*
 * Grid adapter for the user's own wopps: each cell shows the event label, a medium thumbnail that
 * opens the event on tap, and a status icon for private events. In delete mode each cell also
 * shows a flag whose tap starts the confirm-then-delete chain ending in deleteWopp.
 */
package unnamed;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class WoppGridAdapter extends BaseListAdapter<Wopp> {
	private boolean deleteMode = false;
	
	public WoppGridAdapter(Activity activity, List<Wopp> items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		
		// Cells are recycled: a layout is inflated and its child views looked up only once, and
		// after that the holder stored in the view's tag is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.item_wopp_my, null);
			holder = new ViewHolder(this);
			holder.extraText = (TextView) view.findViewById(R.id.item_event);
			holder.thumbnail = (ImageView) view.findViewById(R.id.item_thumb);
			holder.flagView = (ImageView) view.findViewById(R.id.flag);
			holder.statusIcon = (ImageView) view.findViewById(R.id.status);
			view.setTag(holder);
		}
		else
			holder = (ViewHolder) view.getTag();
		
		Wopp wopp = items.get(position);
		holder.extraText.setText(WoppApp.eventLabel(wopp.event));
		ImageLoader.getInstance().displayImage(wopp.image.medium, holder.thumbnail, WoppApp.getImageOptions());
		// Listeners are replaced on every bind, since a recycled cell may now show a different
		// wopp.
		holder.thumbnail.setOnClickListener(new WoppGridEventClickListener(this, wopp));
		
		if (wopp.event.isPrivate())
			holder.statusIcon.setVisibility(View.VISIBLE);
		else
			holder.statusIcon.setVisibility(View.INVISIBLE);
		
		if (deleteMode) {
			holder.flagView.setVisibility(View.VISIBLE);
			// The position captured here is the one DeleteWoppTask later removes from items once
			// the server confirms the delete.
			holder.flagView.setOnClickListener(new DeleteClickListener(this, wopp,
					position));
		} else { 
			// GONE rather than INVISIBLE, so the flag takes no space outside delete mode.
			holder.flagView.setVisibility(View.GONE);
		}
		
		return view;
	}

	final void deleteWopp(Wopp wopp, int position) {
		new DeleteWoppTask(this, activity, "wopps/"
				+ wopp.slug, position).
		start();
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		// Rebinds the cells so the flags appear or disappear at once.
		this.notifyDataSetChanged();
	}
}
