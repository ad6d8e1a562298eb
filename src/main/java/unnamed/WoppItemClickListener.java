/*
 * Opens the detail screen for a tapped item in an event's wopp list, passing its position as the
 * index together with the adapter's size and its ordering field and direction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.WoppDetailActivity;

class WoppItemClickListener implements View.OnClickListener {
	final EventWoppsAdapter owner;
	private final int position;

	WoppItemClickListener(EventWoppsAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		final Intent intent = new Intent(owner.activity,
				WoppDetailActivity.class);
		intent.putExtra("wopplineId", -1);
		intent.putExtra("index", this.position);
		intent.putExtra("size", owner.size);
		intent.putExtra("orderBy", owner.orderBy);
		intent.putExtra("orderType", owner.orderType);
		owner.activity.launchCascadeActivity(intent);
	}
}
