/*
 * Focus handler that reads descriptionInput from the activity on each change, rather than the View
 * v it is given.
 */
package unnamed;

import android.view.View;

import me.soltarix.PublicPublishActivity;

/**
 * The description is multi-line only while focused.
 */
public class PublicDescriptionFocusListener implements View.OnFocusChangeListener {

	public PublicDescriptionFocusListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFoc) {
		activity.descriptionInput.setSingleLine(!hasFoc);
	}

	final PublicPublishActivity activity;
}
