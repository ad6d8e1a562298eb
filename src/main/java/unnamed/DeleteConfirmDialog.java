package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import me.soltarix.R;
import me.soltarix.dao.dto.Wopp;

/**
 * Asks before deleting a wopp. Proceed runs the given listener, and cancel just closes the dialog.
 * Recreated after a rotation it has no wopp or listener, so it closes.
 */
public class DeleteConfirmDialog extends DialogFragment {
	Context context;
	Wopp wopp;
	DialogInterface.OnClickListener listener;
	final WoppGridAdapter owner;

	public DeleteConfirmDialog() {
		this(null, null, null, null);
	}

	public DeleteConfirmDialog(WoppGridAdapter owner, Context context, Wopp wopp,
			DialogInterface.OnClickListener listener) {
		super();
		this.owner = owner;
		this.context = context;
		this.wopp = wopp;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (wopp == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Set the dialog characteristics
		builder.setTitle(getString(R.string.infoDeleteThisWopp));
		// The message is the localized prompt followed directly by the event name and "?".
		builder.setMessage(this.owner.activity.getString(R.string.infoReallyDeleteWopp) + wopp.event.name + "?");

		builder.setPositiveButton(R.string.proceed, listener);
		builder.setNegativeButton(R.string.cancel,
				new DialogCancelListener(this));

		return builder.create();
	}
}
