/*
 * Positive-button listener for the load-error dialog that PrivateEventsLoadTask shows. The click
 * changes no state, so pressing the button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ChoosePrivateDialogClickListener implements DialogInterface.OnClickListener {
	final PrivateEventsLoadTask outer;
	
	ChoosePrivateDialogClickListener(PrivateEventsLoadTask task) {
		outer = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
