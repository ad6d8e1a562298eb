/*
 * Opens the public publish screen with the wopp's object id, adds the preselected event key only
 * when an event was preselected, and launches it with request code 11, as the private route does.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.PublicPublishActivity;
import me.soltarix.PublishWoppActivity;

public class PublishWoppPublicClickListener implements View.OnClickListener {

	public PublishWoppPublicClickListener(PublishWoppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(activity.getApplicationContext(), PublicPublishActivity.class);
        mIntent.putExtra("objectId", PublishWoppActivity.getWopp(activity).keyId);
        if (activity.preselectedEvent != null) mIntent.putExtra("event", activity.preselectedEventKey);
        activity.launchCascadeActivity(mIntent, 11);
	}
	
	final PublishWoppActivity activity;

}
