/*
 * Copies each checked change of the geo switch onto the activity's geo checkbox, which the publish
 * click later reads as the geo extra.
 */
package unnamed;

import android.widget.CompoundButton;

import me.soltarix.PublicPublishActivity;

public class PublicGeoToggleListener implements CompoundButton.OnCheckedChangeListener {

	public PublicGeoToggleListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		activity.geoCheck.setChecked(checked);		
	}
	
	final PublicPublishActivity activity;
}
