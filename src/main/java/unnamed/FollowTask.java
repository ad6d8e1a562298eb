/*
 * Runs a follow write request for one user and mirrors its progress in a list row. Before the
 * request it shows the spinner and clears the status text. When the result arrives it hides the
 * spinner and sets the label from the returned HTTP status. onPostExecute expects that result to
 * be a non-null Integer status code.
 */
package unnamed;

import me.soltarix.R;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUser;

class FollowTask extends WriteRequest {

    private final ProgressBar progressBar;
    private final TextView statusView;
    private final WoppUser user;

    /**
     * params and secure go unchanged to the write request. progressBar and statusView must be
     * non-null for onPreExecute, while user may be null.
     */
    FollowTask(Context context, String endPoint, List<Map<String, Object>> params, boolean secure, ProgressBar progressBar, TextView statusView, WoppUser user) {
        super(context, endPoint, params, secure);
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.user = user;
    }

    @Override
    protected void onPostExecute(Object o) {
        this.onFollowResponse((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressBar.setVisibility(View.VISIBLE);
        this.statusView.setText("");
    }

    protected void onFollowResponse(Integer response) {
        this.progressBar.setVisibility(View.INVISIBLE);
        // Only 201 marks the user followed. Any other code puts the add label back.
        switch(response) {
            // On 201 the user is marked followed and the button turns grey with the remove label,
            // so the toggle listener unfollows on the next tap.
            case HttpURLConnection.HTTP_CREATED:
                if (this.user != null)
                    this.user.isFollowed = true;
                if (this.statusView != null) {
                    this.statusView.setBackgroundResource(R.drawable.btn_grey_small);
                    this.statusView.setText(WoppApp.getAppContext().getString(R.string.removeAction));
                }
                break;
            default:
                if (this.statusView != null)
                    this.statusView.setText(WoppApp.getAppContext().getString(R.string.addAction));
                break;
        }
    }
}
