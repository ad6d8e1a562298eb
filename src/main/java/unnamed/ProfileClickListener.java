/*
 * Opens the profile of the owner of one WoppAction in a WoppActionAdapter, passing the owner as
 * the value from WoppApp.cacheObject under "objectId".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ProfileActivity;
import me.soltarix.WoppApp;

class ProfileClickListener implements View.OnClickListener {
    private final int position;
    final WoppActionAdapter owner;

    ProfileClickListener(WoppActionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent profileIntent = new Intent(owner.activity, ProfileActivity.class);
        // The action is looked up by position when clicked, so it is whatever the adapter's data
        // holds at that index at that moment.
        profileIntent.putExtra("objectId", WoppApp.cacheObject(owner.data.get(position).owner));
        owner.activity.launchCascadeActivity(profileIntent);
    }
}
