/*
 * Starts a Facebook friend invite for one invite row by passing the item's payload, cast to long,
 * to FacebookShareManager.inviteFriend.
 */
package unnamed;

import android.view.View;

class InviteClickListener implements View.OnClickListener {

    final InviteListAdapter adapter;
    private final ItemInfo invite;

    InviteClickListener(InviteListAdapter adapter, ItemInfo invite) {
        this.adapter = adapter;
        this.invite = invite;
    }

    @Override
    public void onClick(View view) {
        (new FacebookShareManager(this.adapter.activity)).inviteFriend((long)this.invite.getPayload());
    }
}
