/*
 * Runs when the delete confirmation is accepted, asking the adapter that owns the originating
 * click listener to delete the stored wopp at its stored list position.
 */
package unnamed;

import android.content.DialogInterface;

import me.soltarix.dao.dto.Wopp;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	private final Wopp wopp;
	private final int position;

	DeleteConfirmListener(DeleteClickListener delete, Wopp wopp, int position) {
		this.parent = delete;
		this.wopp = wopp;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.deleteWopp(wopp, position);
	}
}
