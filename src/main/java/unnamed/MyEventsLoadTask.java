/*
 * Loads a page of events for MyPrivateEventsActivity through GetRequest. On 200 it merges the page
 * into the activity's events, gives the adapter the whole list and advances the page. A 401 is
 * passed over silently, and any other status opens a cancelable load-error dialog on the host
 * activity. Every branch then ends the list view's refresh.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

import me.soltarix.MyPrivateEventsActivity;
import me.soltarix.R;
import me.soltarix.dao.dto.PagingEvents;

import org.apache.http.HttpStatus;

public class MyEventsLoadTask extends GetRequest {
	final MyPrivateEventsActivity activity;
	
	public MyEventsLoadTask(MyPrivateEventsActivity act, Context ctx, String url, int limit, int offset) {
		super(ctx, url, limit, offset);
		activity = act;
	}
	
	@Override
	public void onPostExecute(Object result) {
		// The request result is an Integer HTTP status code; a result of any other type fails this
		// cast.
		handleResult((Integer)result);
	}
	
	public void handleResult(Integer code) {
		switch(code) {
		case HttpStatus.SC_OK:
			List items = getPaging(PagingEvents.class);
		
			// The empty view shows when the first page is empty; a later empty page keeps the list.
			View emptyView = MyPrivateEventsActivity.getListView(activity).setEmptyIcons(R.drawable.empty_my_events_bubble, R.drawable.empty_my_events_icon);
			if(items.size() == 0 && getOffset() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		
			// Offset 0 marks a fresh load, so the old events are cleared; later pages are
			// appended.
			if(getOffset() == 0) MyPrivateEventsActivity.getEvents(activity).clear();
			MyPrivateEventsActivity.getEvents(activity).addAll(items);
			// The adapter receives the full accumulated list, not just the new page, before
			// notifyDataSetChanged redraws it.
			MyPrivateEventsActivity.getAdapter(activity).replaceItems(MyPrivateEventsActivity.getEvents(activity));
			// The next page comes from the activity's stored page, not from this request's offset:
			// each successful load adds 10 (0 → 10 → 20).
			activity.setPage(MyPrivateEventsActivity.getPage(activity) + 10);
			MyPrivateEventsActivity.getAdapter(activity).notifyDataSetChanged();
			break;
		// A 401 skips both the list update and the dialog, but it still reaches finishRefresh
		// below.
		case HttpStatus.SC_UNAUTHORIZED:
			break;
		default:
			// Any other status, for example 500, builds the dialog. Its OK listener changes
			// nothing, so pressing OK only closes it.
			AlertDialog ad = new AlertDialog.Builder(activity.getHostActivity()).create();
		    ad.setTitle(activity.getHostActivity().getString(R.string.error_load_title));
		    ad.setMessage(activity.getHostActivity().getString(R.string.error_load_message));
		    ad.setCancelable(true);
		    ad.setButton(DialogInterface.BUTTON_POSITIVE, 
		    		activity.getString(R.string.dialog_ok),
		    		new MyEventsDialogClickListener(this));
		    ad.show();
		}
		MyPrivateEventsActivity.getListView(activity).finishRefresh();
	}

}
