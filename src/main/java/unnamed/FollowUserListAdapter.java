/*
 * Binds WoppUser rows with the name, the @username, a round avatar and a follow toggle button. It
 * also offers static follow and unfollow actions that start server tasks. The toggle's look is
 * chosen from user.isFollowed on every bind. Its click listener receives the user, the position,
 * the holder and the row, so it can act on that exact row. follow posts a body to the following
 * collection, while unfollow addresses the user by path.
 */
package unnamed;

import me.soltarix.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUser;

/**
 * Shows users with a follow/unfollow button on each row. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
public class FollowUserListAdapter extends BaseListAdapter<WoppUser>  {

    public FollowUserListAdapter(Activity context, List<WoppUser> followings) {
        super(context, followings);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        final View rowView;
        final ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes are ignored and the list
            // supplies default row parameters.
            rowView = inflater.inflate(R.layout.user_item, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) rowView.findViewById(R.id.itemTitle);
            holder.avatar = (ImageView) rowView.findViewById(R.id.avatar);
            holder.subtitle = (TextView) rowView.findViewById(R.id.itemSubtitle);
            holder.actionButton = (TextView) rowView.findViewById(R.id.actionButton);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        final WoppUser user = this.items.get(position);

        holder.title.setText(user.name);
        // Turning off font padding removes the extra space above and below each text line, which
        // tightens the two-line layout.
        holder.title.setIncludeFontPadding(false);
        // For example, username "ana" is shown as "@ana".
        holder.subtitle.setText("@" + user.username);
        holder.subtitle.setIncludeFontPadding(false);

        // Uses the medium avatar size, where the event timeline row uses the small one.
        ImageLoader.getInstance().displayImage(user.avatar.medium, holder.avatar, WoppApp.getRoundOptions());

        // The button is hidden on the current user's own row. Otherwise its background and text
        // follow user.isFollowed.
        if (WoppApi.isCurrentUser(user)) {
            holder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            // A followed user gets the grey button with the remove text; anyone else gets the
            // highlighted button with the add text.
            if (user.isFollowed == true) {
                holder.actionButton.setBackgroundResource(R.drawable.btn_grey_small);
                holder.actionButton.setText(activity.getString(R.string.removeAction));
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.btn_wopp_small);
                holder.actionButton.setText(activity.getString(R.string.addAction));
            }
            // A new listener is set on every bind. Without it, a recycled row would keep the
            // previous user's listener and position.
            holder.actionButton.setOnClickListener(new FollowToggleClickListener(this, user, position, holder, rowView));
            // Logged-out users see no button, even though the listener is still attached.
            if (WoppApi.isLoggedIn() == false) {
                holder.actionButton.setVisibility(View.INVISIBLE);
            }
        }

        // The whole row opens the user's profile, separately from the button.
        rowView.setOnClickListener(new UserProfileClickListener(this, user));
        return rowView;
    }

    /**************************
     Actions
     ***************************/
    public static void follow(WoppUser user, TextView statusView, ProgressBar progressBar) {
        // Posts a one-element list holding the username to me/following. FollowTask marks the
        // user followed only on a 201 response.
        Map<String, Object> data = new HashMap<>();
        data.put("username", user.username);
        List<Map<String, Object>> array = new ArrayList<>();
        array.add(data);
        // Both tasks take the application context, so follow and unfollow can be called from
        // static code without an Activity.
        new FollowTask(WoppApp.getAppContext(), "me/following", array, true, progressBar, statusView, user).start();
    }

    public static void unfollow(WoppUser user, TextView statusView, ProgressBar progressBar) {
        // The username is appended to the path as is. UnfollowTask marks the user unfollowed only
        // on a 204 response.
        new UnfollowTask(WoppApp.getAppContext(), "me/following/" + user.username, progressBar, statusView, user).start();
    }
}
