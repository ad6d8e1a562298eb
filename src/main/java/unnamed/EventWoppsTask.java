/*
 * Handles the reply to an event wopps request made for an EventWoppsFragment. On status 200 it
 * replaces the fragment's event if that event had no slug, then refills or extends the shared
 * wopps list, advances the offset and ends the refresh. On 404 it shows a not-found dialog, and
 * dismissing that dialog leaves the screen. Other statuses do nothing.
 */
package unnamed;

import me.soltarix.R;

import android.app.Dialog;
import android.content.Context;

import me.soltarix.WoppActivity;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventProfile;
import me.soltarix.dao.dto.EventWopp;

class EventWoppsTask extends GetRequest {
    final EventWoppsFragment owner;

    EventWoppsTask(EventWoppsFragment owner,
                   Context context,
                   String path,
                   String sortField,
                   String order,
                   int size,
                   int offset) {
        super(context, path, sortField, order, size, offset);
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object o) {
        // The result must be an Integer status code; a null result throws when the switch unboxes
        // it.
        handleResult((Integer) o);
    }

    public void handleResult(Integer result) {
        switch (result) {
            case 200:
                EventProfile eventProfile = getEventProfile();
                if (owner.event.slug == null) {
                    owner.event = new EventWopp(eventProfile.event);
                    WoppApp.putCachedObject(owner.eventId, owner.event);
                }
                // Offset 0 means a first load or a pull-to-refresh, so older items are dropped;
                // later offsets append.
                if (getOffset() == 0) {
                    owner.wopps.clear();
                }
                owner.wopps.addAll(eventProfile.getData());
                // The next offset is the server's offset plus 10, so 20 becomes 30, which matches
                // the request size of 10.
                owner.setPage(eventProfile.getOffset() + 10);
                owner.adapter.setSize(getSize());
                owner.pagingWopps.setSize(getSize());
                owner.adapter.setOrder(owner.sortField, "desc");
                owner.adapter.notifyDataSetChanged();
                owner.controller.finishRefresh();
                break;
            case 404:
                Dialog events_not_found = ((WoppActivity) owner.getActivity()).getDialog(
                        R.string.empty, R.string.events_not_found);
                events_not_found.setOnDismissListener(new DialogDismissListener(this));
                events_not_found.show();
                break;
            default:
            break;
        }
    }
}
