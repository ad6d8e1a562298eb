/*
 * Applies the result of one timeline page load to the fragment's shared list, paging state and
 * adapter. A loaded page updates the empty view, replaces or extends the list, moves the page on
 * by ten and sets hasMore, then ends the refresh and subscribes to push. An unauthorized answer
 * sends the user to sign-up, and any other error shows a dismissible dialog; both finish the
 * refresh first.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.parse.PushService;

import java.util.List;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.login.SignupActivity;

class TimelinePageCallback implements TimelineCallback<PagingWopps>
{

    final TimelineFragment fragment;

    TimelinePageCallback(TimelineFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onPageLoaded(List<PagingWopps> wopps, int offset, int total)
    {
        boolean hasMore = false;
        // The empty view depends on the server's total, not on the size of this page.
        View emptyView = fragment.helper.setEmptyIcons(R.drawable.empty_timeline_bubble, R.drawable.empty_timeline_icon);
        if(total == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
        // Offset 0 is a refresh, so the shared list is cleared in place before the page is added.
        if(offset == 0)
            fragment.wopps.clear();
        fragment.wopps.addAll(wopps);
        // The next offset assumes pages of ten, whatever the size of this page.
        fragment.setPage(offset + 10);
        // e.g. offset 20 with total 35: 30 < 35, so more pages remain.
        if(offset + 10 < total)
            hasMore = true;
        fragment.hasMore = hasMore;
        fragment.adapter.notifyDataSetChanged();
        fragment.helper.finishRefresh();
        // Subscribes to a push channel named after the current username. A NullPointerException
        // from subscribe is swallowed, and nothing follows it.
        String channel = WoppApi.getCurrentUser().username;
        try
        {
            PushService.subscribe(fragment.getActivity(), channel, MainActivity.class);
        }
        catch(NullPointerException e)
        {
            return;
        }
    }

    public void onUnauthorized()
    {
        fragment.helper.finishRefresh();
        // No activity means the fragment is detached, so no screen is started.
        if(fragment.getActivity() == null)
            return;
        // isFirst true goes to SignupActivity with the intent.
        fragment.getActivity().startActivity((new Intent(fragment.getActivity(), SignupActivity.class)).putExtra("isFirst", true));
    }

    public void onError(int status)
    {
        // The refresh is finished first; the dialog is skipped once the fragment is detached.
        fragment.helper.finishRefresh();
        if(fragment.getActivity() == null)
            return;
        AlertDialog errorDialog = (new android.app.AlertDialog.Builder(fragment.getActivity())).create();
        errorDialog.setTitle(fragment.getActivity().getString(R.string.error_load_title));
        errorDialog.setMessage(fragment.getActivity().getString(R.string.error_load_message));
        errorDialog.setCancelable(true);
        // The OK button closes the dialog through DismissDialogListener.
        errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(R.string.dialog_ok), new DismissDialogListener(this));
        errorDialog.show();
    }
}
