/*
 * Opens the profile screen for a user row. The user is placed in the app's object cache, its
 * returned key is sent as the objectId extra, and the intent goes to launchCascadeActivity with a
 * second argument of 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ProfileActivity;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUser;

class UserProfileClickListener implements View.OnClickListener {

    final FollowUserListAdapter adapter;
    private final WoppUser user;

    UserProfileClickListener(FollowUserListAdapter adapter, WoppUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, ProfileActivity.class);
        intent.putExtra("objectId", WoppApp.cacheObject(this.user));
        this.adapter.activity.launchCascadeActivity(intent, 0);
    }
}
