/*
 * Same setup as the followers screen, but it uses the cached profile's following page and the
 * following path.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUserProfile;

public class FollowingFragment extends UserListFragment {

	public FollowingFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null)
			return null;
		WoppUserProfile profile = (WoppUserProfile) WoppApp.getCachedObject(getActivity().getIntent().getLongExtra("objectId", -1L));
		items = profile.following.getData();
		hasMore = profile.following.isHasMorePages();
		offset = profile.following.getData().size();
		// For a username u1 the path is users/u1/following, and UserListTask requests it with the
		// offset set above.
		url = "users/"+profile.username + "/following";
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
