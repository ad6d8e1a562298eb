/*
 * Button listener for a dialog on the private publish screen; its onClick is empty, so a press has
 * no effect beyond the dialog's own behaviour.
 */
package unnamed;

import android.content.DialogInterface;

import me.soltarix.PrivatePublishActivity;

public class PrivatePublishDismissListener implements DialogInterface.OnClickListener {

	public PrivatePublishDismissListener(PrivatePublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	final PrivatePublishActivity activity;
	
}
