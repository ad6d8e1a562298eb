/*
 * Sends a wopp action such as a comment or wow while a non-cancelable progress dialog is shown,
 * then updates the detail screen from the HTTP status.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.Map;

import me.soltarix.R;
import me.soltarix.WoppDetailActivity;

/**
 * PostActionClickListener creates and starts it. The cancelled flag is shared with
 * CancelPostClickListener, which sets it from the dialog's button.
 */
class PostActionApiTask extends WriteRequest {
    private ProgressDialog progressDialog;
    boolean cancelled;
    final PostActionClickListener parent;

    /**
     * The two trailing flags go straight to WriteRequest's constructor.
     */
    PostActionApiTask(PostActionClickListener postActionClickListener, Context context, String relativeUrl, Map map, boolean loadCache, boolean forceReload) {
        super(context, relativeUrl, map, loadCache, forceReload);
        parent = postActionClickListener;
    }

    @Override
    public void onPostExecute(Object result) {
        // The result must be the Integer HTTP status code.
        handleResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built here so that it shows before the request runs.
        progressDialog = new ProgressDialog(parent.activity);
        progressDialog.setMessage(parent.activity.getString(R.string.creation_progress));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, parent.activity.getString(R.string.edit_profile_cancel), new CancelPostClickListener(this));
        // The dialog can't be dismissed with back or an outside touch; only its cancel button,
        // which sets cancelled, can close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(parent.activity.getString(R.string.creation_progress));
        progressDialog.show();
    }

    /**
     * Does nothing once cancelled, so no UI change follows a cancelled request.
     */
    public void handleResult(Integer result) {
        if (!cancelled) {
            // The index of the page shown now is looked up when the reply comes, not when it was
            // sent.
            int index = WoppDetailActivity.getAdapter(parent.activity).getWoppIndexAt(WoppDetailActivity.getPager(parent.activity).getCurrentPos());
            switch (result.intValue()) {
                case HttpURLConnection.HTTP_CREATED:
                    // A comment reply flips the panels back, with media and details in the reverse
                    // order of CommentFocusClickListener's flip, and hides the keyboard 500 ms
                    // later.
                    if (parent.actionName.contains("comments")) {
                        WoppDetailActivity.flipPanels(parent.activity, WoppDetailActivity.getMediaPanel(parent.activity), WoppDetailActivity.getDetailsPanel(parent.activity));
                        WoppDetailActivity.getDetailsPanel(parent.activity).postDelayed(new HideKeyboardRunnable(this), 500);
                    }
                    parent.activity.textBook.setText("");
                    // The wopp is refreshed through the adapter, which is handed the progress
                    // dialog.
                    WoppDetailActivity.getAdapter(parent.activity).refreshWopp(progressDialog, index, WoppDetailActivity.getPager(parent.activity).getCurrentView());
                    WoppDetailActivity.setFlipped(parent.activity, false);
                    break;
                // A 204 gets the same handling as 201; only the posted keyboard runnable differs.
                case HttpURLConnection.HTTP_NO_CONTENT:
                    if (parent.actionName.contains("comments")) {
                        WoppDetailActivity.flipPanels(parent.activity, WoppDetailActivity.getMediaPanel(parent.activity), WoppDetailActivity.getDetailsPanel(parent.activity));
                        WoppDetailActivity.getDetailsPanel(parent.activity).postDelayed(new HideKeyboardDelayedRunnable(this), 500);
                    }
                    parent.activity.textBook.setText("");
                    WoppDetailActivity.getAdapter(parent.activity).refreshWopp(progressDialog, index, WoppDetailActivity.getPager(parent.activity).getCurrentView());
                    WoppDetailActivity.setFlipped(parent.activity, false);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    // 404 only shows a toast that the wopp was deleted; other status codes change
                    // nothing but the dialog.
                    Toast.makeText(parent.activity, parent.activity.getString(R.string.message_wopp_deleted), Toast.LENGTH_LONG).show();
                    break;
            }
            // Dismissed for every status that reaches here, including ones the switch has no case
            // for.
            progressDialog.dismiss();
        }
    }
}
