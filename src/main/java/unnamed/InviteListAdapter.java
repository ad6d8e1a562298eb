/*
 * Extends the follow-user list with a tail of Facebook friends to invite. Positions below the user
 * count are drawn by the parent adapter, and later positions show an invite row for the friend at
 * position minus that count. Invite rows reuse the user_item layout and ViewHolder, and an Invite
 * button replaces the follow button.
 */
package unnamed;

import me.soltarix.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUser;

public class InviteListAdapter extends FollowUserListAdapter {

    private final List<FacebookFriend> invites;
    public InviteListAdapter(Activity context, List<FacebookFriend> invites, List<WoppUser> users) {
        super(context, users);
        this.invites = invites;
    }

    @Override
    public int getCount() {
        // Users and invites together make up the rows. For example, 3 users and 2 friends give 5
        // rows, and positions 3 and 4 show invites 0 and 1.
        return this.items.size() + this.invites.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        final ViewHolder holder;
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.user_item, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) rowView.findViewById(R.id.itemTitle);
            holder.subtitle = (TextView) rowView.findViewById(R.id.itemSubtitle);
            holder.avatar = (ImageView) rowView.findViewById(R.id.avatar);
            holder.actionButton = (TextView) rowView.findViewById(R.id.actionButton);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // For user rows, the parent's getView builds the row from convertView, and its result is
        // returned in place of rowView.
        if (position < this.items.size()) {
            rowView = super.getView(position, convertView, parent);
        } else {
            // invites are listed after the users
            ItemInfo item = this.invites.get(position - this.items.size());
            holder.title.setText(item.getTitle());
            holder.title.setIncludeFontPadding(false);
            ImageLoader.getInstance().displayImage(item.getSubtitle(), holder.avatar, WoppApp.getRoundOptions());
            holder.actionButton.setText("Invite");
            holder.actionButton.setBackgroundResource(R.drawable.btn_blue_small);
            // The subtitle is blanked because a recycled user row may still hold a username.
            holder.subtitle.setText("");
            holder.actionButton.setOnClickListener(new InviteClickListener(this, item));
        }
        return rowView;
    }
}
