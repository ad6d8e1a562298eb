/*
 * Handles a tap on an inbox row according to the item's type. New-user and following items open
 * the sender's profile; any other type marks the wopp read and loads the event it refers to.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ProfileActivity;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.InboxItem;

class InboxItemClickListener implements View.OnClickListener {
    private final ViewHolder holder;
    private final InboxItem item;
    private final int position;
    final InboxAdapter owner;

    InboxItemClickListener(InboxAdapter owner, ViewHolder holder, InboxItem item, int position) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The badge is hidden right away, before any read mark is stored.
        holder.unseenBadge.setVisibility(View.INVISIBLE);
        // compareTo is case-sensitive, so only the exact strings newUser and following take this
        // branch.
        if(item.type.compareTo("newUser")==0 || item.type.compareTo("following")==0) {
            InboxCounter.markInboxRead(owner.activity, item.id);
            Intent i = new Intent(owner.activity, ProfileActivity.class);
            i.putExtra("objectId", WoppApp.cacheObject(item.from));
            owner.activity.launchCascadeActivity(i);
        } else {
            InboxCounter.markWoppRead(owner.activity, position, owner.data);
            // Rebinding the rows shows whatever markWoppRead changed in data before the event
            // request begins.
            owner.notifyDataSetChanged();
            owner.loadEvent(item.wopp.slug);
        }
    }
}
