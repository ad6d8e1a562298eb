/*
 * Shows WoppAction rows with the owner's name and avatar, a relative date and a body whose content
 * depends on showText. With showText the body holds the action's text with clickable links, the
 * avatar opens the owner's profile, and a long press goes to CommentLongClickListener. Without it
 * the body holds the owner's "@" username and long presses are removed. Every row gets an
 * OwnerClickListener for taps.
 */
package unnamed;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.WoppDetailActivity;
import me.soltarix.dao.dto.WoppAction;
import me.soltarix.views.LinkEnabledTextView;

public class WoppActionAdapter extends BaseListAdapter<WoppAction> {
    private boolean showText;

    public WoppActionAdapter(Activity a, List<WoppAction> src, boolean showText) {
        super(a, src);
        this.showText = showText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_comment, null);
            viewHolder = new ViewHolder(this);
            viewHolder.title = (TextView)convertView.findViewById(R.id.rowTitle);
            viewHolder.bodyText = (LinkEnabledTextView)convertView.findViewById(R.id.rowBody);
            viewHolder.footerText = (TextView)convertView.findViewById(R.id.rowFooterText);
            viewHolder.avatar = (ImageView)convertView.findViewById(R.id.rowAvatar);
            viewHolder.actionIcon = (ImageView)convertView.findViewById(R.id.rowIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.title.setText(data.get(position).owner.name);
        if(showText) {
            viewHolder.bodyText.setTextWithLinks(data.get(position).text);
            // Link clicks go to the hosting activity, so showText requires the activity to be a
            // WoppDetailActivity.
            viewHolder.bodyText.setOnTextLinkClickListener((WoppDetailActivity) activity);
            MovementMethod m = viewHolder.bodyText.getMovementMethod();
            // The movement method is set only when it is not already a LinkMovementMethod and
            // links are clickable. Without it the links in the text would not respond to taps.
            if ((m == null || !(m instanceof LinkMovementMethod))) {
                if (viewHolder.bodyText.getLinksClickable()) {
                    viewHolder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            viewHolder.avatar.setOnClickListener(new ProfileClickListener(this, position));
            convertView.setOnLongClickListener(new CommentLongClickListener(this, position));
        } else {
            // Clearing the long-click listener stops a recycled row from keeping the one set while
            // showText was on.
            convertView.setOnLongClickListener(null);
            viewHolder.bodyText.setText("@"+data.get(position).owner.username);
        }

        convertView.setOnClickListener(new OwnerClickListener(this, position));
        viewHolder.footerText.setText(WoppApp.toRelativeTime(data.get(position).date));
        ImageLoader.getInstance().displayImage(data.get(position).owner.avatar.small, viewHolder.avatar, WoppApp.getRoundOptions());

        return convertView;
    }

    /**
     * Only rows bound after this call use the new mode; nothing here asks the list to rebind.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
    }
}
