/*
 * Toggles following for one user row. If the user is followed it calls the adapter's unfollow, and
 * otherwise follow, passing the item at the stored position, the row's action button and the row's
 * progress bar.
 */
package unnamed;

import me.soltarix.R;

import android.view.View;
import android.widget.ProgressBar;

import me.soltarix.dao.dto.WoppUser;

class FollowToggleClickListener implements View.OnClickListener {

    final FollowUserListAdapter adapter;
    private final WoppUser user;
    private final int position;
    private final ViewHolder holder;
    private final View itemView;

    FollowToggleClickListener(FollowUserListAdapter adapter, WoppUser user, int position, ViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // The flag is read from the user captured at bind time, while the call receives the
        // adapter's current item at position, so both must refer to the same user.
        if (this.user.isFollowed)
            FollowUserListAdapter.unfollow(this.adapter.items.get(this.position), this.holder.actionButton, (ProgressBar) this.itemView.findViewById(R.id.itemProgress));
        else
            FollowUserListAdapter.follow(this.adapter.items.get(this.position), this.holder.actionButton, (ProgressBar) this.itemView.findViewById(R.id.itemProgress));
    }
}
