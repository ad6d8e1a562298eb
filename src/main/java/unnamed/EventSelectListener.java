/*
 * Handles a tap on a SearchableEventAdapter row in one of two ways, chosen by the adapter's
 * selectMode. In select mode the event goes back to the hosting activity; otherwise the event's
 * detail screen opens under the "event" key.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ChoosePrivateActivity;
import me.soltarix.EventDetailActiviy;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventWopp;

class EventSelectListener implements View.OnClickListener {
    private final EventWopp event;
    final SearchableEventAdapter owner;

    EventSelectListener(SearchableEventAdapter owner, EventWopp event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        // Select mode requires the adapter's activity to be a ChoosePrivateActivity, since the
        // activity is cast to that type.
        if(owner.selectMode) {
            ((ChoosePrivateActivity)owner.activity).onEventSelected(event);
        } else {
            Intent profileIntent = new Intent(owner.activity, EventDetailActiviy.class);
            profileIntent.putExtra("event", WoppApp.cacheObject(event));
            owner.activity.launchCascadeActivity(profileIntent);
        }
    }
}
