/*
 * Handles a tap on a grid cell's delete flag by showing a confirmation dialog, whose proceed
 * button hands the same wopp and position on to the adapter's deleteWopp.
 */
package unnamed;

import android.view.View;

import me.soltarix.dao.dto.Wopp;

class DeleteClickListener implements View.OnClickListener {
	final WoppGridAdapter owner;
	private final Wopp wopp;
	private final int position;

	DeleteClickListener(WoppGridAdapter owner, Wopp wopp, int position) {
		this.owner = owner;
		this.wopp = wopp;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		new DeleteConfirmDialog(owner, this.owner.activity, wopp, new DeleteConfirmListener(this, wopp, position)).show(this.owner.activity.getFragmentManager(), "Deleting");
	}
}
