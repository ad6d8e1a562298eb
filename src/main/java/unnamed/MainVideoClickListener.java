/*
 * Starts VideoCaptureActivity from MainActivity with no extras, so no event is attached to the
 * capture.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import me.soltarix.MainActivity;
import me.soltarix.VideoCaptureActivity;

public class MainVideoClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	public MainVideoClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// video capture
		Intent intent = new Intent(activity.getApplicationContext(), VideoCaptureActivity.class);
		// The intent is built with the application context, but it is started from the activity,
		// so the new screen opens in the activity's task.
		activity.startActivity(intent);
	}
}
