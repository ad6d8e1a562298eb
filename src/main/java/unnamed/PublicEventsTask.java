/*
 * Handles the reply to a public events request. Status 200 fills the fragment's list, replacing
 * its contents at offset 0. Status 401 opens signup marked as the first visit, and any other
 * status shows a generic error dialog. The pull-to-refresh is ended after every status.
 */
package unnamed;

import me.soltarix.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.PagingEvents;
import me.soltarix.login.SignupActivity;

class PublicEventsTask extends GetRequest {
    final PublicEventsFragment owner;

    PublicEventsTask(PublicEventsFragment owner,
                     Context context,
                     String path,
                     int size,
                     int offset) {
        super(context, path, size, offset);
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object o) {
        handleResult((Integer) o);
    }

    @SuppressWarnings("unchecked")
    public void handleResult(Integer result) {
        switch (result) {
            case 200:
                // The unchecked cast relies on what getPaging returns; an element of another type
                // would fail only when it is read as an EventWopp.
                List<EventWopp> events = (List<EventWopp>) getPaging(PagingEvents.class);
                if (getOffset() == 0) {
                    owner.events.clear();
                }
                owner.events.addAll(events);
                // The next offset is this request's offset plus 10, so 10 becomes 20.
                owner.setPage(getOffset() + 10);
                owner.adapter.notifyDataSetChanged();
                break;
            case 401:
                owner.getActivity().startActivity(new Intent(owner.getActivity(), SignupActivity.class)
                        .putExtra("isFirst", true));
                break;
            // 404 falls into the default branch and shows the same generic error.
            case 404:
            default:
                AlertDialog dialog = new AlertDialog.Builder(owner.getActivity()).create();
                dialog.setTitle(owner.getActivity().getString(R.string.error));
                dialog.setMessage(owner.getActivity().getString(R.string.error_generic));
                dialog.setCancelable(true);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new ErrorDialogListener(this));
                dialog.show();
                break;
        }
        owner.controller.finishRefresh();
    }
}
