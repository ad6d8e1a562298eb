/*
 * Lists users for multi-selection, filterable by name or username, and keeps the chosen usernames
 * in a set rather than in the rows. Each bound row sets its checkbox from that set and attaches a
 * SelectionChangeListener. After a short delay, that listener updates the set and the optional
 * count label, then calls notifyDataSetChanged. That override moves selected users to the front
 * before the list redraws.
 */
package unnamed;

import me.soltarix.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUser;

public class SelectableUserAdapter extends FilterableArrayAdapter<WoppUser> {

    private boolean selectable;
    /**
     * Selection is keyed by username, so it survives filtering and row recycling, and users
     * sharing a username are selected together.
     */
    Set<String> selectedUsernames;
    /**
     * Optional label updated with the selected count. It stays null when the three-argument
     * constructor is used.
     */
    TextView countView = null;

    public SelectableUserAdapter(Activity activity, List<WoppUser> items, boolean selectable) {
        super(activity, items);
        this.selectable = selectable;
        this.selectedUsernames = new HashSet<>();
    }

    public SelectableUserAdapter(Activity activity, List<WoppUser> items, TextView countView, boolean selectable) {
        this(activity, items, selectable);
        this.countView = countView;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        final ViewHolder holder;

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.user_selector_item, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) rowView.findViewById(R.id.itemTitle);
            holder.avatar = (ImageView) rowView.findViewById(R.id.avatar);
            holder.subtitle = (TextView) rowView.findViewById(R.id.itemSubtitle);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        WoppUser user = this.items.get(position);

        holder.title.setText(user.name);
        holder.title.setIncludeFontPadding(false);
        holder.subtitle.setText("@" + user.username);
        holder.subtitle.setIncludeFontPadding(false);


        ImageLoader.getInstance().displayImage(user.avatar.medium, holder.avatar, WoppApp.getRoundOptions());

        if (this.selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is removed first, so setChecked on a recycled row does not report a
            // change for the previous row's user.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(this.selectedUsernames.contains(user.username));
            holder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this, user));
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    public String[] getSelectedUsernames() {
        // The array follows the set's iteration order, which is not the list order.
        return this.selectedUsernames.toArray(new String[this.selectedUsernames.size()]);
    }

    void select(WoppUser user) {
        this.selectedUsernames.add(user.username);
    }

    final void deselect(WoppUser user) {
        this.selectedUsernames.remove(user.username);
    }

    @Override
    public void notifyDataSetChanged() {
        // After the sort, a pass moves each selected user to index 0. For example, items [A,B,C]
        // with B and C selected become [B,A,C] at i=1 and [C,B,A] at i=2. Removing at i only
        // shifts earlier items, so no user is skipped.
        Collections.sort(items, new UnselectedFirstComparator(this));
        for (int i = 0; i < (this.items.size()); i++) {
            WoppUser user = items.get(i);
            if (this.selectedUsernames.contains(user.username)) {
                items.remove(i);
                items.add(0, user);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public boolean matches(CharSequence constraint, WoppUser user) {
        // The constraint is not lowercased here, so it must already be lower case to match. An
        // empty constraint matches every user.
        if (user.name.toLowerCase().contains(constraint) || user.username.toLowerCase().contains(constraint))
            return true;
        return false;
    }
}
