/*
 * Loads private events for ChoosePrivateActivity, with the request parameters given as a Map. On
 * 200 the page fills the activity's events list and the adapter. A 401 is skipped, and any other
 * code opens a cancelable error dialog. Each branch ends by finishing the list view's refresh.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;
import java.util.Map;

import me.soltarix.ChoosePrivateActivity;
import me.soltarix.R;
import me.soltarix.dao.dto.PagingEvents;

import org.apache.http.HttpStatus;

public class PrivateEventsLoadTask extends GetRequest {
	final ChoosePrivateActivity activity;
	
	public PrivateEventsLoadTask(ChoosePrivateActivity act, Context ctx, String url, Map params) {
		super(ctx, url, params);
		activity = act;
	}

	@Override
	public void onPostExecute(Object code) {
		// The request result is an Integer HTTP status code; a result of any other type fails this
		// cast.
		handleResponse((Integer)code);
	}
	public void handleResponse(Integer code) {
		switch(code) {
		case HttpStatus.SC_OK:
			List events = this.getPaging(PagingEvents.class);
			View emptyView = ChoosePrivateActivity.getListView(activity).setEmptyIcons(R.drawable.empty_groups_bubble, 
					R.drawable.empty_groups_icon);
			// The empty view shows only when a first page is empty.
			if(events.size() == 0 && getOffset() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}		
			// When getOffset reports 0, the stored events are replaced; otherwise the page is
			// appended.
			if(getOffset() == 0) ChoosePrivateActivity.getEvents(activity).clear();
			ChoosePrivateActivity.getEvents(activity).addAll(events);
			// replaceItems alone updates the adapter. This task neither calls notifyDataSetChanged
			// nor moves a page counter.
			ChoosePrivateActivity.getAdapter(activity).replaceItems(ChoosePrivateActivity.getEvents(activity));
			break;
		case HttpStatus.SC_UNAUTHORIZED:
			break;
		default:
			AlertDialog ad = new AlertDialog.Builder(activity.getHostActivity()).create();
		    ad.setTitle(activity.getHostActivity().getString(R.string.error_load_title));
		    ad.setMessage(activity.getHostActivity().getString(R.string.error_load_message));
		    ad.setCancelable(true);
		    // The button label is the literal "OK", while the title and message come from
		    // resources. The button's listener changes nothing, so pressing it only closes the
		    // dialog.
		    ad.setButton(DialogInterface.BUTTON_POSITIVE,
		    		"OK",
		    		new ChoosePrivateDialogClickListener(this));
		    ad.show();
		}
		ChoosePrivateActivity.getListView(activity).finishRefresh();
	}

}
