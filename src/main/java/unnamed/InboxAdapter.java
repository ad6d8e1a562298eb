/*
 * Binds inbox items to rows showing the sender's name and round avatar, a relative date, a detail
 * line from InboxMessageFormatter and an unseen badge. Tapping a row goes through
 * InboxItemClickListener, which either opens the sender's profile or marks the item read and calls
 * loadEvent. loadEvent starts an EventProfileTask that shows a progress dialog and opens the
 * wopp's detail screen.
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
import me.soltarix.dao.dto.InboxItem;

public class InboxAdapter extends BaseListAdapter<InboxItem> {
    private InboxMessageFormatter detailFormatter;

    public InboxAdapter(Activity a, List<InboxItem> src) {
        super(a, src);
        detailFormatter = new InboxMessageFormatter(a);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_inbox_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.title = (TextView)convertView.findViewById(R.id.rowTitle);
            viewHolder.avatar = (ImageView)convertView.findViewById(R.id.rowAvatar);
            viewHolder.detailText = (TextView)convertView.findViewById(R.id.rowDetailText);
            viewHolder.unseenBadge = (ImageView)convertView.findViewById(R.id.rowUnseen);
            viewHolder.dateText = (TextView)convertView.findViewById(R.id.rowDateText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        InboxItem item = data.get(position);
        viewHolder.title.setText(item.from.name);
        viewHolder.title.setIncludeFontPadding(false);
        viewHolder.dateText.setText(WoppApp.toRelativeTime(item.date));
        viewHolder.detailText.setText(detailFormatter.format(item));
        viewHolder.detailText.setIncludeFontPadding(false);
        ImageLoader.getInstance().displayImage(item.from.avatar.small, viewHolder.avatar, WoppApp.getRoundOptions());

        // The badge is set both ways on every bind, since a recycled row may still show the state
        // of another item.
        if (item.seen) viewHolder.unseenBadge.setVisibility(View.INVISIBLE);
        else {
            viewHolder.unseenBadge.setVisibility(View.VISIBLE);
        }

        // The listener gets the holder so it can hide this row's badge at once. It gets the
        // position so the read mark reaches the matching entry of data.
        convertView.setOnClickListener(new InboxItemClickListener(this, viewHolder, item, position));
        return convertView;
    }

    /**
     * A slug of summer-fest requests events/wopp/summer-fest.
     */
    void loadEvent(String slug) {
        EventProfileTask task = new EventProfileTask(this, activity, "events/wopp/"+ slug);
        task.start();
    }
}
