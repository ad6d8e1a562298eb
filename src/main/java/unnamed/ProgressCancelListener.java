/*
 * Marks its EventLoadTask as cancelled when the progress dialog is cancelled, so the reply is
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final EventLoadTask owner;

	ProgressCancelListener(EventLoadTask task) {
		this.owner = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.owner.cancelled = true;
	}
}
