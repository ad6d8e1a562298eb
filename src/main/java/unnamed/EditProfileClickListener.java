/*
 * Click listener that starts the avatar upload by calling EditProfileActivity.uploadAvatar, which
 * does all of the work.
 */
package unnamed;

import android.view.View;

import me.soltarix.EditProfileActivity;

public class EditProfileClickListener implements View.OnClickListener {
	final EditProfileActivity activity;
	public EditProfileClickListener(EditProfileActivity act) {
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.uploadAvatar();
		
	}

}
