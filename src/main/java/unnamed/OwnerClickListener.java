/*
 * Opens the profile screen of the owner of the item at this listener's position. The owner goes
 * into the app's object cache, and the returned key travels in the intent as objectId.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ProfileActivity;
import me.soltarix.WoppApp;

class OwnerClickListener implements View.OnClickListener {

    final WoppActionAdapter owner;
    private final int position;

    OwnerClickListener(WoppActionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, ProfileActivity.class);
        intent.putExtra("objectId", WoppApp.cacheObject(owner.items.get(position).owner));
        owner.activity.launchCascadeActivity(intent);
    }
}
