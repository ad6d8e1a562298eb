/*
 * Shows a list of wopps whose total size comes from the paging result, while only loaded items sit
 * in items. A WoppListPager maps each global position to an index in the loaded list, or to -1
 * when no item is loaded for it. Rows at unloaded positions show a progress view and are kept in
 * viewCache. The pager receives this adapter as its PageRefresher, and refresh rebinds those
 * cached rows and clears the cache. Loaded rows show the owner, description, event label, images,
 * a 1-based number and prev/next arrows.
 */
package unnamed;

import me.soltarix.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;

public class WoppListAdapter extends BaseListAdapter<Wopp> implements PageRefresher {

    @Override
    public Object getItem(int i) {
        // getItem and getWopp index the loaded list directly, without the pager's position
        // mapping.
        return getWopp(i);
    }

    final int wopplineId;
    /**
     * Taken from pagingWopps.getSize(), not from the loaded list, and returned by getTotalCount.
     */
    final int size;

    // cache
    protected final Map<Integer, View> viewCache;
    /**
     * Built with the same woppline id and order as the list. toLocalIndex turns a global position
     * into a loaded index or -1.
     */
    protected final WoppListPager positionMapper;
    /**
     * Screen width, applied to each row inflated in createView.
     */
    protected final int itemWidth;


    public WoppListAdapter(Activity context, PagingWopps pagingWopps, String orderBy, String orderType, int wopplineId) {
        super(context, pagingWopps.getData());
        this.wopplineId = wopplineId;
        this.size = pagingWopps.getSize();
        this.viewCache = new HashMap<>();
        this.positionMapper = new WoppListPager(context, wopplineId, orderBy, orderType, this);
        this.itemWidth = WoppApp.getScreenSize().x;
    }

    @Override
    public int getCount() {
        // Counts only loaded items. The last-row arrow check uses getTotalCount instead.
        return items.size();
    }

    public Wopp getWopp(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView = this.createView(convertView);
        // A result of -1 means no loaded item exists for this position yet.
        final int localIndex = this.positionMapper.toLocalIndex(position);
        final ViewHolder holder = (ViewHolder) rowView.getTag();
        if (localIndex == -1) {
            // The row is stored by global position so refresh can bind it once data arrives. A
            // later placeholder at the same position replaces the earlier entry.
            this.viewCache.put(position, rowView);
            holder.progressView.setVisibility(View.VISIBLE);
        } else {
            holder.progressView.setVisibility(View.GONE);
            final Wopp wopp = this.items.get(localIndex);
            // A friendly rewopp, when present, supplies the label and the shown date in place of
            // the creation date.
            if (wopp.lastFriendlyRewopp != null) {
                holder.labelText.setText("RW: " + wopp.lastFriendlyRewopp.owner.name);
                holder.dateText.setText(WoppApp.toRelativeTime(wopp.lastFriendlyRewopp.date));
            } else {
                holder.labelText.setText("");
                holder.dateText.setText(WoppApp.toRelativeTime(wopp.creationDate));
            }
            if (wopp.isPrivate()) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
            }

            holder.title.setText(wopp.owner.name);
            // A null or empty description hides the text view, but its text is still set to the
            // description.
            if (wopp.description != null && wopp.description.compareTo("") != 0) {
                holder.textView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setVisibility(View.GONE);
            }
            holder.textView.setText(wopp.description);
            holder.extraText.setText(WoppApp.eventLabel(wopp.event));
            // Numbering is 1-based from the global position, so position 0 shows 1.
            holder.label.setText("" + (position + 1));
            ImageLoader.getInstance().displayImage(wopp.owner.avatar.small, holder.avatar, WoppApp.getRoundOptions());
            ImageLoader.getInstance().displayImage(wopp.image.medium, holder.thumbnail, WoppApp.getImageOptions());

            // The listener gets the global position, which the detail screen receives as its
            // index.
            rowView.setOnClickListener(new WoppDetailClickListener(this, position));

            if (position == 0) {
                holder.prevArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.prevArrow.setVisibility(View.VISIBLE);
            }
            // Arrows hide at the ends of the whole set, not the loaded items. With size 10,
            // position 0 has no prev arrow and position 9 has no next arrow.
            if (position == this.getTotalCount() - 1) {
                holder.nextArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.nextArrow.setVisibility(View.VISIBLE);
            }
            holder.extraText.setOnClickListener(new WoppEventClickListener(this, wopp));
        }
        return rowView;
    }

    @Override
    public View createView(View convertView) {
        // Rows are inflated once and reused with their ViewHolder in the tag, which getView reads
        // back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wopp_item, null);
            final ViewHolder holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.itemTitle);
            holder.textView = (TextView) convertView.findViewById(R.id.itemText);
            holder.extraText = (TextView) convertView.findViewById(R.id.itemExtra);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.bigThumbnail);
            holder.subtitle = (TextView) convertView.findViewById(R.id.itemSubtitle);
            holder.dateText = (TextView) convertView.findViewById(R.id.rewoppedByText);
            holder.labelText = (TextView) convertView.findViewById(R.id.rewoppedLabel);
            holder.progressView = convertView.findViewById(R.id.woppProgress);
            holder.prevArrow = (ImageView) convertView.findViewById(R.id.prevIconView);
            holder.nextArrow = (ImageView) convertView.findViewById(R.id.nextIconView);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.statusCloud);
            // Each row is as wide as the screen.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void refresh() {
        for (Map.Entry<Integer, View> entry : this.viewCache.entrySet()) {
            // Passing the cached row as convertView rebinds it in place through a fresh position
            // lookup. A null parent works because createView never uses it.
            this.getView(entry.getKey(), entry.getValue(), null);
        }
        this.viewCache.clear();
        // Tells the list to redraw with the current loaded item count.
        this.notifyDataSetChanged();
    }

    public int getTotalCount() {
        return this.size;
    }
}
