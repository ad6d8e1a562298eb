/*
 * Opens the capture screen to add a video to the event of the first loaded wopp, after logging an
 * analytics event for the button.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.VideoCaptureActivity;
import me.soltarix.WoppApp;
import me.soltarix.WoppDetailActivity;

public class AddToEventClickListener implements View.OnClickListener {
    final WoppDetailActivity activity;

    public AddToEventClickListener(WoppDetailActivity woppDetailActivity) {
        activity = woppDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged before the capture screen is started.
        Analytics.getInstance(activity).logEvent("Add To Event Pressed");
        Intent i = new Intent(activity, VideoCaptureActivity.class);
        // Always reads index 0 of the paging data, not the page shown, so at least one wopp must
        // be loaded; the event goes through WoppApp.cacheObject and the returned value is the
        // "event" extra.
        i.putExtra("event", WoppApp.cacheObject(WoppDetailActivity.getPagingWopps(activity).getData().get(0).event));
        activity.startActivity(i);
    }
}
