/*
 * Grid of a user's wopps, 12 per page. onCreateView takes the cached profile named by the intent's
 * objectId and shows its first page of wopps. It builds the users/<username>/wopps path and wires
 * the activity's profile image and text view to turn delete mode on and off. Later pages load
 * through UserWoppsTask.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.dao.dto.WoppUserProfile;

public class UserWoppsFragment extends Fragment implements PagedListHost {

	WoppGridAdapter adapter;
	PagedGridView helper;
	/**
	 * This starts at 0 even when cached wopps are shown, so the first loadPage makes UserWoppsTask
	 * clear the grid.
	 */
	int offset = 0;
	List<Wopp> wopps;
	boolean hasMore = true;
	private String url;
	ImageView imageView;
	TextView textView;
	private boolean pending = false;

	@Override
	public Activity getHostActivity() {
		return getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null)
			return null;

		// These views are in the activity's layout, not in this fragment's, so they must exist
		// before onCreateView runs.
		imageView = (ImageView) getActivity().findViewById(R.id.profileImg);
		textView = (TextView) getActivity().findViewById(R.id.textView12);
		long objectId = getActivity().getIntent().getLongExtra(
				"objectId", -1L);
		WoppUserProfile profile = (WoppUserProfile) WoppApp.getCachedObject(objectId);
		wopps = profile.wopps.getData();
		hasMore = profile.wopps.isHasMorePages();
		this.adapter = new WoppGridAdapter(getActivity(), wopps);
		this.helper = new PagedGridView(this, true);
		url = "users/" + profile.username + "/wopps";

		imageView.setOnClickListener(new DeleteModeOnListener(this));
		textView.setOnClickListener(new DeleteModeOffListener(this));

		// With the default id of -1 a page is fetched; otherwise the cached page is shown and only
		// the refresh state ends.
		if (objectId == -1L)
			loadPage();
		else
			helper.finishRefresh();
		return helper.getView();
	}

	@Override
	public void loadPage() {
		new UserWoppsTask(this, getActivity(), url,
				12, offset).start();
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
