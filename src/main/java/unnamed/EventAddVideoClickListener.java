/*
 * Logs "Add To Event Pressed" to Analytics, then opens VideoCaptureActivity to add a video to the
 * event shown by EventDetailActiviy.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.EventDetailActiviy;
import me.soltarix.VideoCaptureActivity;
import me.soltarix.WoppApp;

public class EventAddVideoClickListener implements View.OnClickListener {
	final EventDetailActiviy activity;
	
	public EventAddVideoClickListener(EventDetailActiviy activiy) {
		this.activity = activiy;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.getInstance(activity).logEvent("Add To Event Pressed");
		Intent i = new Intent(activity, VideoCaptureActivity.class);
		// The "event" extra holds whatever WoppApp.cacheObject returns for the event, not the
		// event object itself.
		i.putExtra("event", WoppApp.cacheObject(EventDetailActiviy.getEvent(activity)));
		activity.startActivity(i);
		
	}
}
