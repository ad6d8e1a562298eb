/*
 * Runs an unfollow delete request for one user and mirrors it in the list row. Before the request
 * the spinner shows and the status text clears. On completion the spinner hides and the label is
 * set from the returned HTTP status. The result passed to onPostExecute must be a non-null Integer
 * status code.
 */
package unnamed;

import me.soltarix.R;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.HttpURLConnection;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUser;

class UnfollowTask extends DeleteRequest {

    private final ProgressBar progressBar;
    private final TextView statusView;
    private final WoppUser user;

    UnfollowTask(Context context, String endPoint, ProgressBar progressBar, TextView statusView, WoppUser user) {
        super(context, endPoint);
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.user = user;
    }

    @Override
    public void onPostExecute(Object response) {
        onUnfollowResponse((Integer) response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressBar.setVisibility(View.VISIBLE);
        this.statusView.setText("");
    }

    public void onUnfollowResponse(Integer response) {
        this.progressBar.setVisibility(View.INVISIBLE);
        // Only 204 sets isFollowed to false and restores the add button. Other codes put the
        // remove label back. user and statusView must be non-null here.
        switch(response) {
            case HttpURLConnection.HTTP_NO_CONTENT:
                // On 204 the flag flips, so the toggle listener follows again on the next tap, and
                // the button returns to its add style.
                this.user.isFollowed = false;
                this.statusView.setBackgroundResource(R.drawable.btn_wopp_small);
                this.statusView.setText(WoppApp.getAppContext().getString(R.string.addAction));
                break;
            default:
                this.statusView.setText(WoppApp.getAppContext().getString(R.string.removeAction));
                break;
        }
    }
}
