/*
 * Handles the create button on ChoosePrivateActivity by opening PrivatePublishActivity for the
 * current group, passing the group's keyId as "objectId" and launching with request code 11.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ChoosePrivateActivity;
import me.soltarix.PrivatePublishActivity;

public class ChoosePrivateCreateClickListener implements View.OnClickListener {
	final ChoosePrivateActivity activity;
	
	public ChoosePrivateCreateClickListener(ChoosePrivateActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, PrivatePublishActivity.class);
		// The group's event is dropped before the launch, so only its keyId travels to the publish
		// screen.
		ChoosePrivateActivity.getGroup(activity).event = null;
		i.putExtra("objectId", ChoosePrivateActivity.getGroup(activity).keyId);
		activity.launchCascadeActivity(i, 11);
	}

}
