/*
 * Opens the detail screen for one event when its row in an EventAdapter is tapped. The event goes
 * into the intent under "event" as the value returned by WoppApp.cacheObject, and the screen
 * starts through the adapter's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.EventDetailActiviy;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventWopp;

class EventClickListener implements View.OnClickListener {
    final EventAdapter owner;
    private final EventWopp event;

    EventClickListener(EventAdapter owner, EventWopp event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        Intent profileIntent = new Intent(owner.activity, EventDetailActiviy.class);
        profileIntent.putExtra("event", WoppApp.cacheObject(event));
        owner.activity.launchCascadeActivity(profileIntent);
    }
}
