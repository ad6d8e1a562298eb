/*
 * Does the same edit launch as the profile edit click listener, but reaches the profile activity
 * through the load task, which attaches this launcher once a profile load finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.EditProfileActivity;
import me.soltarix.ProfileActivity;

class ProfileEditLauncher implements View.OnClickListener {

	ProfileEditLauncher(ProfileLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(task.activity, EditProfileActivity.class);
        mIntent.putExtra("objectId", ProfileActivity.getObjectId(task.activity));
        task.activity.startActivityForResult(mIntent, 25);
	}
	
	final ProfileLoadTask task;

}
