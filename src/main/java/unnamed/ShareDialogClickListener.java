/*
 * Opens the share dialog for the wopp on the current page.
 */
package unnamed;

import android.view.View;

import me.soltarix.R;
import me.soltarix.WoppDetailActivity;

public class ShareDialogClickListener implements View.OnClickListener {
    final WoppDetailActivity activity;

    public ShareDialogClickListener(WoppDetailActivity woppDetailActivity) {
        activity = woppDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The pager position is mapped through the adapter to the index into the paging data.
        int index = WoppDetailActivity.getAdapter(activity).getWoppIndexAt(WoppDetailActivity.getPager(activity).getCurrentPos());
        // The share dialog title string doubles as the fragment manager tag.
        new ShareDialogFragment(activity, WoppDetailActivity.getPagingWopps(activity).getData().get(index)).show(activity.getSupportFragmentManager(), activity.getString(R.string.share_dialog_title));
    }
}
