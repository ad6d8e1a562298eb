/*
 * Fills the shared user-list screen with a profile's followers. It looks up the cached profile by
 * the activity intent's objectId, then seeds the list, the paging flag and the offset from the
 * profile's first page of followers. It builds the followers path and lets UserListFragment create
 * the view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUserProfile;

public class FollowersFragment extends UserListFragment
{

    public FollowersFragment()
    {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(container == null)
        {
            // Without a container there is nothing to attach to, so no view is built.
            return null;
        } else
        {
            WoppUserProfile profile = (WoppUserProfile)WoppApp.getCachedObject(getActivity().getIntent().getLongExtra("objectId", -1L));
            items = profile.followers.getData();
            hasMore = profile.followers.isHasMorePages();
            // The offset equals the number of followers already loaded, e.g. 10 cached followers
            // make the next request start at 10.
            offset = profile.followers.getData().size();
            url = (new StringBuilder("users/")).append(profile.username).append("/followers").toString();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }
}
