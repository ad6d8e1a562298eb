/*
 * Opens the activity for a tapped menu row, then pops the back stack and removes the menu
 * fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.MainActivity;
import me.soltarix.ProfileActivity;
import me.soltarix.WoppActivity;
import me.soltarix.WoppApp;

class MenuItemClickListener implements View.OnClickListener {
    final MenuFragment owner;
    private final Class activityClass;

    MenuItemClickListener(MenuFragment menuFragment, Class pClass) {
        owner = menuFragment;
        activityClass = pClass;
    }

    @Override
    public void onClick(View pView) {
        Intent intent = new Intent(owner.getActivity(), activityClass);
        if (activityClass == ProfileActivity.class) {
            // The profile screen gets the current user through the object cache, with the value
            // that cacheObject returns passed as objectId.
            intent.putExtra("objectId", WoppApp.cacheObject(WoppApi.getCurrentUser()));
        }
        // A MainActivity target logs out first, then starts with CLEAR_TOP and NEW_TASK through
        // the inverse cascade launch.
        if (activityClass == MainActivity.class) {
            SettingsFragment.logout(owner.getActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((WoppActivity) owner.getActivity()).launchCascadeInverseActivity(intent);
        } else {
            ((WoppActivity) owner.getActivity()).launchCascadeActivity(intent);
        }
        // The menu closes after either kind of launch: the back stack is popped and the fragment
        // is removed.
        owner.getActivity().getSupportFragmentManager().popBackStack();
        owner.getActivity().getSupportFragmentManager().beginTransaction().remove(owner).commit();
    }
}
