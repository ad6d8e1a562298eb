/*
 * Request for one page of users. On 200 it replaces the fragment's items if the request was for
 * offset 0, or appends them otherwise, then sets the next page and refreshes the adapter. Other
 * statuses change nothing.
 */
package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.List;

import me.soltarix.dao.dto.PagingWoppUsers;

class UserListTask extends GetRequest {

	final UserListFragment fragment;

	UserListTask(UserListFragment fragment, Context context, String endpoint,
			int size, int offset) {
		super(context, endpoint, size, offset);
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object result) {
		this.handleResult((Integer) result);
	}

	public void handleResult(Integer result) {
		switch (result.intValue()) {
		case HttpURLConnection.HTTP_OK:
			List l = this.getPaging(PagingWoppUsers.class);
			if (getOffset() == 0) {
				fragment.items.clear();
			}
			fragment.items.addAll(l);
			// The next offset is based on this request's own offset, e.g. 20 gives 30.
			fragment.setPage(getOffset() + 10);
			fragment.adapter.notifyDataSetChanged();
			fragment.helper.finishRefresh();
			fragment.hasMore = getOffset() + 10 < getSize();
			break;
		}
	}
}
