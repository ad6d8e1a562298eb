/*
 * Toggles the avatar fragment in SignupActivity's container, adding it when it is not attached and
 * removing it otherwise.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import me.soltarix.R;
import me.soltarix.login.SignupActivity;

public class FragmentToggleClickListener implements View.OnClickListener {
	final SignupActivity activity;

	public FragmentToggleClickListener(SignupActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction ft = SignupActivity.getFragmentManager(activity).beginTransaction();
		if(!SignupActivity.getAvatarFragment(activity).isAdded()) {
			ft.add(R.id.avatar_fragment_container, SignupActivity.getAvatarFragment(activity));
			// Only the add records a back-stack entry, so Back also removes the fragment, while
			// the remove branch records nothing.
			ft.addToBackStack(null);
		} else {
			ft.remove(SignupActivity.getAvatarFragment(activity));
		}
		ft.commit();
	}

}
