/*
 * Opens InboxActivity from MainActivity through launchCascadeActivity. The intent carries no
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.InboxActivity;
import me.soltarix.MainActivity;

public class MainInboxClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	public MainInboxClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    Intent intent = new Intent(activity, InboxActivity.class);
		activity.launchCascadeActivity(intent);
	}
}
