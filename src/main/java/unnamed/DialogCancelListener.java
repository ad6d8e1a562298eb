/*
 * Closes the delete confirmation dialog when its cancel button is pressed, so the delete listener
 * never runs.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final DeleteConfirmDialog dialog;

	DialogCancelListener(DeleteConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
