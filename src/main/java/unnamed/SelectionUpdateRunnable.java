/*
 * Applies one delayed checkbox change. It adds or removes the user's username in the adapter's
 * selection, writes the new set size into the optional count label, then calls
 * notifyDataSetChanged so selected users move to the front.
 */
package unnamed;

import me.soltarix.R;

import me.soltarix.dao.dto.WoppUser;

class SelectionUpdateRunnable implements Runnable {

    final SelectionChangeListener listener;
    private final boolean checked;
    private final WoppUser user;

    SelectionUpdateRunnable(SelectionChangeListener listener, boolean checked, WoppUser user) {
        this.listener = listener;
        this.checked = checked;
        this.user = user;
    }

    @Override
    public void run() {
        // if checked is true, select otherwise deselect
        if (this.checked) {
            this.listener.adapter.select(this.user);
        } else {
            this.listener.adapter.deselect(this.user);
        }
        // set the selected count
        if (this.listener.adapter.countView != null)
            this.listener.adapter.countView.setText(String.format(this.listener.adapter.activity.getString(R.string.wopplineMembersLabel), this.listener.adapter.selectedUsernames.size()));
        // re-sort and refresh the list
        this.listener.adapter.notifyDataSetChanged();
    }
}
