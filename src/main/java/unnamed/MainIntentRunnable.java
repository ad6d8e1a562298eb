/*
 * Opens, through WoppApi.openEvent, the event named by the last path segment of the data URI in
 * MainActivity's launching intent. The intent must therefore carry a data URI.
 */
package unnamed;

import me.soltarix.MainActivity;

public class MainIntentRunnable implements Runnable {
	final MainActivity activity;
	
	public MainIntentRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		WoppApi.openEvent(activity, activity.getIntent().getData().getLastPathSegment());
	}
}
