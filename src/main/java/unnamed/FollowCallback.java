package unnamed;

import android.view.View;

import me.soltarix.R;
import twitter4j.TwitterException;

/**
 * Switches the row to the following state, or back to follow when the message failed, and hides
 * the progress view when the message call returns.
 */
class FollowCallback implements DirectMessageCallback {
    private final ViewHolder holder;
    final FollowClickListener owner;

    FollowCallback(FollowClickListener owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onResult(String messageId, TwitterException e) {
        // owner.owner is the FollowingAdapter, whose activity supplies the string.
        if (e != null) {
            holder.actionButton.setText(owner.owner.activity.getString(R.string.follow));
        } else {
            holder.actionButton.setText(owner.owner.activity.getString(R.string.following));
            holder.actionButton.setBackgroundResource(R.drawable.rounded_green_long);
        }
        holder.progressView.setVisibility(View.INVISIBLE);
    }
}
