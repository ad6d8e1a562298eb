/*
 * Button listener for a dialog on the public publish screen; its onClick is empty, so a press does
 * nothing beyond the dialog's own behaviour.
 */
package unnamed;

import android.content.DialogInterface;

import me.soltarix.PublicPublishActivity;

public class PublicPublishDismissListener implements DialogInterface.OnClickListener {

	public PublicPublishDismissListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
	
	final PublicPublishActivity activity;
}
