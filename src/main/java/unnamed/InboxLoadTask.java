/*
 * Loads one page of inbox items through GetRequest. On HTTP 200 it merges the page into
 * InboxActivity's list, updates the unread badge, advances the paging offset and ends the refresh.
 * Any other status leaves the list and the view untouched.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import me.soltarix.InboxActivity;
import me.soltarix.R;
import me.soltarix.dao.dto.PagingInbox;

import org.apache.http.HttpStatus;

public class InboxLoadTask extends GetRequest {
	final InboxActivity activity;
	
	public InboxLoadTask(InboxActivity activity, Context context, String url, int limit, int offset) {
		super(context, url, limit, offset);
		this.activity = activity;
	}
	
	@Override
	public void onPostExecute(Object code) {
		// The request hands back an Integer HTTP status code; a result of any other type fails
		// this cast.
		handleResult((Integer) code);
	}
	
	public void handleResult(Integer code) {
		switch(code) {
		case HttpStatus.SC_OK:
			
			final List items = this.getPaging(PagingInbox.class);
			
			  // The empty view shows when the first page is empty; a later empty page keeps the list.
			  View emptyView = InboxActivity.getListView(activity).setEmptyIcons(R.drawable.empty_inbox_bubble, R.drawable.empty_inbox_icon);
			  if(items.size() == 0 && getOffset() == 0) {
				  emptyView.setVisibility(View.VISIBLE);
			  } else {
				  emptyView.setVisibility(View.GONE);
			  }
			  
			  // Offset 0 means a fresh load or a refresh, so the old items are dropped first; a
			  // later page is appended to them.
			  if(getOffset() == 0) InboxActivity.getItems(activity).clear();
			  InboxActivity.getItems(activity).addAll(items);
			  
			  // refresh the unread badge
			  InboxCounter.setUnreadCount(getInbox().getUnread());
			  // The badge count comes from getInbox().getUnread() of this same response.
			  TextView counter = (TextView) activity.findViewById(R.id.ab_icon_text);
			  InboxCounter.updateBadge(activity, counter, activity.getString(R.string.header_inbox_badge), true);
			  
			  // The next page starts 10 past this one (offset 0 → 10, 10 → 20), however many items
			  // actually came back.
			  activity.setPage(getOffset()+10);
			  
			  InboxActivity.getAdapter(activity).notifyDataSetChanged();
			  
			  // Only the 200 branch ends the list view's refresh.
			  InboxActivity.getListView(activity).finishRefresh();
			  break;
		default:
			  break;
		}
	}
}
