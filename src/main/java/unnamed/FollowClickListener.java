/*
 * Starts a follow for one user row of a FollowingAdapter. The button text is cleared and the
 * progress view shown, then the payload, cast to String, is passed to the adapter's shared
 * TwitterManager.sendDirectMessage. FollowCallback updates the row when the call returns.
 */
package unnamed;

import android.view.View;

class FollowClickListener implements View.OnClickListener {
    private final ViewHolder holder;
    private final ItemInfo user;
    final FollowingAdapter owner;

    FollowClickListener(FollowingAdapter owner, ViewHolder holder, ItemInfo user) {
        this.owner = owner;
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        holder.actionButton.setText("");
        holder.progressView.setVisibility(View.VISIBLE);
        owner.followAction.sendDirectMessage((String)user.getPayload(), new FollowCallback(this, holder));
    }
}
