/*
 * Routes the private publish choice. With no preselected event it opens the private chooser;
 * otherwise it goes straight to the private publish screen with the event key. Both intents carry
 * the wopp's object id and launch with request code 11.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.ChoosePrivateActivity;
import me.soltarix.PrivatePublishActivity;
import me.soltarix.PublishWoppActivity;

public class PublishWoppPrivateClickListener implements View.OnClickListener {

	public PublishWoppPrivateClickListener(PublishWoppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent mIntent;
		if(activity.preselectedEvent == null){
			mIntent = new Intent(activity.getApplicationContext(), ChoosePrivateActivity.class);
		}else{
			mIntent = new Intent(activity.getApplicationContext(), PrivatePublishActivity.class);
			mIntent.putExtra("event", activity.preselectedEventKey);
		}
        mIntent.putExtra("objectId", PublishWoppActivity.getWopp(activity).keyId);
        activity.launchCascadeActivity(mIntent, 11);
	}
	
	final PublishWoppActivity activity;

}
