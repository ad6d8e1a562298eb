package unnamed;

import android.content.DialogInterface;

/**
 * Positive-button listener for the load-error dialog that MyEventsLoadTask shows. The click
 * changes nothing, so the dialog just closes.
 */
class MyEventsDialogClickListener implements DialogInterface.OnClickListener {
	final MyEventsLoadTask outer;
	
	MyEventsDialogClickListener(MyEventsLoadTask task) {
		this.outer = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
