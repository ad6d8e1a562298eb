/*
 * Opens the login-after-record screen, using the application context as the intent's package
 * context, as a plain start with no result expected back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.PublishWoppActivity;
import me.soltarix.login.LoginAfterRecordActivity;

public class PublishWoppLoginClickListener implements View.OnClickListener {

	public PublishWoppLoginClickListener(PublishWoppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(activity.getApplicationContext(), LoginAfterRecordActivity.class);
        activity.startActivity(mIntent);
	}
	
	final PublishWoppActivity activity;

}
