/*
 * When the Twitter share switch turns on, starts the Twitter login, then mirrors the new state
 * onto the activity's Twitter checkbox, which is read at publish time.
 */
package unnamed;

import android.widget.CompoundButton;

import me.soltarix.PublicPublishActivity;

public class PublicTwitterToggleListener implements CompoundButton.OnCheckedChangeListener {

	public PublicTwitterToggleListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		if (checked) new TwitterManager(activity).startLogin();
		activity.twitterCheck.setChecked(checked);
	}
	
	final PublicPublishActivity activity;
}
