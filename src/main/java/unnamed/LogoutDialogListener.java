/*
 * Reacts to the logout confirmation dialog. Only the positive button acts: it logs out through the
 * fragment's static logout, returns to the main screen and finishes the settings activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import me.soltarix.MainActivity;
import me.soltarix.WoppActivity;

class LogoutDialogListener implements DialogInterface.OnClickListener {

	LogoutDialogListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which==DialogInterface.BUTTON_POSITIVE) {
    		SettingsFragment.logout(fragment.getActivity());
        	Intent mIntent = new Intent(fragment.getActivity(), MainActivity.class);
        	// CLEAR_TOP drops any activities stacked above an existing main screen instead of
        	// adding another copy on top.
        	mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	((WoppActivity)fragment.getActivity()).launchCascadeInverseActivity(mIntent);
        	fragment.getActivity().finish();
        }
	}

	final SettingsFragment fragment;
}
