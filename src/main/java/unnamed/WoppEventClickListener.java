/*
 * Opens EventDetailActiviy for the event of the wopp bound to a timeline row, after logging an
 * analytics event, and passes the event by cache id rather than in the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.EventDetailActiviy;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.Wopp;

class WoppEventClickListener implements View.OnClickListener {

    final WoppListAdapter adapter;
    private final Wopp wopp;

    WoppEventClickListener(WoppListAdapter adapter, Wopp wopp) {
        this.adapter = adapter;
        this.wopp = wopp;
    }

    @Override
    public void onClick(View view) {
        // Logs the analytics event before opening. The event travels through WoppApp.cacheObject,
        // and startActivity is used rather than launchCascadeActivity.
        Analytics.getInstance(adapter.activity).logEvent("Event In Timeline Pressed");
        Intent intent = new Intent(adapter.activity, EventDetailActiviy.class);
        // The extra holds what cacheObject returns, not the event itself, so the receiving screen
        // has to read it back from WoppApp within the same process.
        intent.putExtra("event", WoppApp.cacheObject(this.wopp.event));
        adapter.activity.startActivity(intent);
    }
}
