/*
 * Opens the event detail screen for the event of the first loaded wopp, after logging an analytics
 * event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.EventDetailActiviy;
import me.soltarix.WoppApp;
import me.soltarix.WoppDetailActivity;

public class EventTitleClickListener implements View.OnClickListener {
    final WoppDetailActivity activity;

    public EventTitleClickListener(WoppDetailActivity woppDetailActivity) {
        activity = woppDetailActivity;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance(activity).logEvent("Event In Title Pressed");
        Intent i = new Intent(activity, EventDetailActiviy.class);
        // Uses index 0 of the paging data rather than the shown page, so at least one wopp must be
        // loaded; the cached object from WoppApp.cacheObject is passed as "event".
        i.putExtra("event", WoppApp.cacheObject(WoppDetailActivity.getPagingWopps(activity).getData().get(0).event));
        activity.startActivity(i);
    }
}
