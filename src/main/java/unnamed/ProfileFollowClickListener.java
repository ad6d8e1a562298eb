/*
 * Toggles following of the shown user through the follow list adapter's follow or unfollow
 * helpers. It immediately changes the header's follower count by one, without waiting for a
 * result.
 */
package unnamed;

import me.soltarix.R;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.soltarix.ProfileActivity;

public class ProfileFollowClickListener implements View.OnClickListener {

	public ProfileFollowClickListener(ProfileActivity activity, TextView followButton, ProgressBar progressBar) {
		this.activity = activity;
		this.followButton = followButton;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onClick(View v) {
		TextView followers = null;
		// -2 marks a missing header: after the ±1 step it is still negative (-3 or -1), so the
		// check below skips the update.
		int currentFollowers = -2;
		if (ProfileActivity.getHeaderView(activity) != null) {
			followers = (TextView) ProfileActivity.getHeaderView(activity).findViewById(R.id.followerNumber);
			// parseInt throws if the header text is not a plain integer.
			currentFollowers = Integer.parseInt(followers.getText().toString());
		}
		
		if(ProfileActivity.getUser(activity).isFollowed) {
			FollowUserListAdapter.unfollow(ProfileActivity.getUser(activity), followButton, progressBar);
			currentFollowers -= 1;
		} else {
			FollowUserListAdapter.follow(ProfileActivity.getUser(activity), followButton, progressBar);
			currentFollowers += 1;
		}
		
		// Negative counts are never shown; for example, an unfollow with a displayed 0 gives -1
		// and leaves the text unchanged.
		if (followers!=null && currentFollowers >= 0) {
			followers.setText(currentFollowers + "");
		}
	}
	
	private final TextView followButton;
	private final ProgressBar progressBar;
	final ProfileActivity activity;
	
}
