/*
 * When the Facebook share switch turns on, asks for publish permission through the share manager,
 * then mirrors the new state onto the activity's Facebook checkbox.
 */
package unnamed;

import android.widget.CompoundButton;

import me.soltarix.PublicPublishActivity;

public class PublicFacebookToggleListener implements CompoundButton.OnCheckedChangeListener {

	public PublicFacebookToggleListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		if (checked) new FacebookShareManager(activity).requestPublishPermission();
		activity.facebookCheck.setChecked(checked);
	}
	
	final PublicPublishActivity activity;
}
