/*
 * Receives a page of Twitter followers for InviteFriendsTwActivity. On success it appends the
 * users, stores nextCursor for the following page and redraws the list. With or without an error,
 * it records hasMore and ends the list refresh.
 */
package unnamed;

import java.util.List;

import me.soltarix.InviteFriendsTwActivity;

import twitter4j.TwitterException;

public class InviteFriendsCallback implements FollowersCallback {
	final InviteFriendsTwActivity activity;
	
	public InviteFriendsCallback(InviteFriendsTwActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFollowersLoaded(List<TwitterUser> users, TwitterException error, long nextCursor, boolean hasMore) {
		if(error == null) {
		    // A stored cursor of -1 marks the first page, so the list is cleared before the new
		    // users are added. Once nextCursor replaces the -1, later pages append.
		    if(InviteFriendsTwActivity.getNextCursor(activity) == -1) InviteFriendsTwActivity.getFriends(activity).clear();
			InviteFriendsTwActivity.getFriends(activity).addAll(users);
			InviteFriendsTwActivity.setNextCursor(activity, nextCursor);
			InviteFriendsTwActivity.getAdapter(activity).notifyDataSetChanged();
		} else {
			error.printStackTrace();
		}
		InviteFriendsTwActivity.setHasMore(activity, hasMore);
		InviteFriendsTwActivity.getListView(activity).finishRefresh();
		
	}

}
