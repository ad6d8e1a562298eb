/*
 * Base for screens that create a wopp and may arrive with a preselected event. onCreate resolves
 * that event from the app cache using the long "event" extra. Subclasses call
 * updateActionBarAccordingToEvent after setting their content view, because it looks up views by
 * id.
 */
package me.soltarix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.soltarix.dao.dto.EventWopp;

public abstract class CreateWoppActivity extends WoppActivity {

	public long preselectedEventKey;
	public EventWopp preselectedEvent;
	protected TextView eventTextView;
	protected ImageView actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Bundle.getLong yields 0 when the key is missing, and that 0 is then looked up in
				// the cache.
				preselectedEventKey = bundle.getLong("event");
				preselectedEvent = (EventWopp) WoppApp.getCachedObject(preselectedEventKey);
			}
		}
	}

	protected void updateActionBarAccordingToEvent() {
		eventTextView = (TextView) this.findViewById(R.id.event);
		actionbar = (ImageView) this.findViewById(R.id.action_bar);
		// change UI according to private or public
		if (preselectedEvent != null && preselectedEvent.name.length() > 0) {
			eventTextView.setText(WoppApp.eventLabel(preselectedEvent));
			eventTextView.setVisibility(View.VISIBLE);

			if (preselectedEvent.isPrivate()) {
				actionbar.setBackgroundResource(R.drawable.private_event_rect);
				eventTextView.setBackgroundResource(R.drawable.private_event_rect);
			}

		}
	}
}
