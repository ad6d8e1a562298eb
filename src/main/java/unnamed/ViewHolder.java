/*
 * Holds view references for the rows of every adapter here, and each adapter fills only the fields
 * its layout has, so the rest stay null for that row. A holder is kept in a row's tag so that
 * recycled rows reuse the lookups.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import me.soltarix.camera.WoppPlayerSquare;
import me.soltarix.views.LinkEnabledTextView;

public class ViewHolder {
    protected ViewHolder(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView textView, viewsText, footerText, wopplineCount, memberCountText, wopCountText, commentsCount;
	TextView title, label, subtitle, extraText, dateText,labelText, commentText;
	public ImageView prevArrow, nextArrow, flagView, unseenBadge, statusIcon, rewoppsIcon, commentsIcon, wowsIcon, stateIcon;
	ImageView actionIcon, thumbnail, avatar;
	View progressView;
	public View headerView, footerView, rewoppsTab, ownerBar, commentsTab, wowsTab;
	public ListView listView;

	TextView actionButton, detailText;

	public LinkEnabledTextView linkText;
	public TextView rewoppsCount;
	CheckBox checkBox;
    public WoppPlayerSquare player;
	LinkEnabledTextView bodyText;
	/**
	 * The adapter that created the holder, set once in the constructor.
	 */
	final BaseListAdapter adapter;
}
