/*
 * The description input becomes multi-line while it has focus and returns to a single line when
 * focus leaves, so the unfocused field takes up one row.
 */
package unnamed;

import android.view.View;

import me.soltarix.PrivatePublishActivity;

public class PrivateFocusChangeListener implements View.OnFocusChangeListener {
	final PrivatePublishActivity activity;
	
	public PrivateFocusChangeListener(PrivatePublishActivity act) {
		activity = act;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.descriptionInput.setSingleLine(!hasFocus);
	}

}
