/*
 * Opens the profile editor for the profile being shown, passing its object id, and starts it for a
 * result with request code 25, so the result comes back to the profile activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.EditProfileActivity;
import me.soltarix.ProfileActivity;

public class ProfileEditClickListener  implements View.OnClickListener {

	public ProfileEditClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(activity, EditProfileActivity.class);
        mIntent.putExtra("objectId", ProfileActivity.getObjectId(activity));
        activity.startActivityForResult(mIntent, 25);
	}
	
	final ProfileActivity activity;

}
