/*
 * Passes the grid adapter's activity and the slug of the wopp fixed at construction to
 * WoppApi.openEvent, which locates the event by slug.
 */
package unnamed;

import android.view.View;

import me.soltarix.dao.dto.Wopp;

/**
 * Opens the event for the wopp captured when the cell was bound.
 */
class WoppGridEventClickListener implements View.OnClickListener {
	final WoppGridAdapter owner;
	private final Wopp wopp;

	WoppGridEventClickListener(WoppGridAdapter owner, Wopp wopp) {
		this.owner = owner;
		this.wopp = wopp;
	}

	@Override
	public void onClick(View view) {
		WoppApi.openEvent(owner.activity, wopp.slug);
	}
}
