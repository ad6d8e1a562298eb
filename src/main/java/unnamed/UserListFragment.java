/*
 * Base fragment for a paged list of users. Subclasses set items, hasMore, offset and url before
 * calling onCreateView, which wraps items in FollowUserListAdapter and PullRefreshController.
 * loadPage then fetches 10 users from url at the current offset through UserListTask.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.List;

import me.soltarix.dao.dto.WoppUser;

public class UserListFragment extends Fragment implements PagedListHost {

	protected List<WoppUser> items;
	protected boolean hasMore = true;
	protected FollowUserListAdapter adapter;
	protected PullRefreshController helper;
	protected String url;
	protected int offset = 0;

	@Override
	public Activity getHostActivity() {
		return this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null)
			return null;
		// items must already be set; the adapter shows this same list instance, which UserListTask
		// later fills.
		adapter = new FollowUserListAdapter(getActivity(), items);
		this.helper = new PullRefreshController(this,true);
		// The data is already present from the subclass, so the refresh state ends without making
		// a request.
		helper.finishRefresh();
		return helper.getRootView();
	}

	@Override
	public void loadPage() {
		new UserListTask(this, getActivity(), url, 10,
				this.offset).start();
	}

	@Override
	public boolean hasMore() {
		return hasMore;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setPage(int newOffset) {
		this.offset = newOffset;
	}

}
