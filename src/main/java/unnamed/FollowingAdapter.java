/*
 * Shows Twitter users as rows with a name, an "@" handle, a round avatar and a follow button. All
 * rows share one TwitterManager created with the adapter. Each row's button gets a
 * FollowClickListener that starts the follow, and FollowCallback later changes the same holder's
 * button and progress view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.soltarix.R;
import me.soltarix.WoppApp;

public class FollowingAdapter extends BaseListAdapter<TwitterUser> {
    TwitterManager followAction;

    public FollowingAdapter(Activity a, List<TwitterUser> items) {
        super(a, items);
        this.followAction = new TwitterManager(a);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_twitter_follow, null);
            viewHolder = new ViewHolder(this);
            viewHolder.title = (TextView) convertView.findViewById(R.id.rowTitle);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.rowSubtitle);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.rowAvatar);
            viewHolder.actionButton = (TextView) convertView.findViewById(R.id.rowActionButton);
            viewHolder.progressView = convertView.findViewById(R.id.rowProgressView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ItemInfo item = data.get(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.title.setIncludeFontPadding(false);
        viewHolder.actionButton.setBackgroundResource(R.drawable.rounded_gray_light_long);
        // The item's subtitle serves as the avatar image URI, while the handle shown below comes
        // from the payload.
        ImageLoader.getInstance().displayImage(item.getSubtitle(), viewHolder.avatar, WoppApp.getRoundOptions());
        viewHolder.actionButton.setText(activity.getString(R.string.follow));
        // This background replaces the gray one set above. Each bind restores the follow label and
        // blue background and hides the progress view, undoing what FollowCallback set on a
        // recycled row.
        viewHolder.actionButton.setBackgroundResource(R.drawable.rounded_blue_long);

        // A payload that is not a String leaves the subtitle empty instead of showing a bare "@".
        if (item.getPayload() instanceof String) {
            viewHolder.subtitle.setText("@" + (String) item.getPayload());
        } else {
            viewHolder.subtitle.setText("");
        }


        viewHolder.progressView.setVisibility(View.INVISIBLE); // hide the progress view
        // Holder and item go to a new listener on every bind, so a tap always follows the user the
        // row currently shows.
        viewHolder.actionButton.setOnClickListener(new FollowClickListener(this, viewHolder, item));

        return convertView;
    }

}
