/*
 * Toggles the avatar fragment of EditProfileActivity inside R.id.avatar_fragment_container: one
 * click adds the fragment and the next click removes it.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import me.soltarix.EditProfileActivity;
import me.soltarix.R;

public class EditProfileFragmentToggleListener implements View.OnClickListener {
	final EditProfileActivity activity;
	
	public EditProfileFragmentToggleListener(EditProfileActivity act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		FragmentTransaction ft = EditProfileActivity.getFragments(activity).beginTransaction();
		// isAdded chooses the direction. Only the add goes on the back stack, so pressing Back
		// after an add removes the fragment again.
		if(!EditProfileActivity.getAvatarFragment(activity).isAdded()) {
			ft.add(R.id.avatar_fragment_container, EditProfileActivity.getAvatarFragment(activity));
			ft.addToBackStack(null);
		} else {
			ft.remove(EditProfileActivity.getAvatarFragment(activity));
		}
		ft.commit();
		
	}

}
