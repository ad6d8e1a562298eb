/*
 * Fetches an event's profile and shows a cancellable please-wait dialog while the request runs. On
 * a 200 reply it makes the event the current paging and then opens the detail screen at the
 * selected wopp. Cancelling the dialog sets a flag, so the reply is then ignored.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import java.net.HttpURLConnection;

import me.soltarix.R;
import me.soltarix.WoppActivity;
import me.soltarix.WoppApp;
import me.soltarix.WoppDetailActivity;
import me.soltarix.dao.dto.EventProfile;

class EventLoadTask extends GetRequest {
	private final WoppActivity activity;
	private ProgressDialog progress;

	/**
	 * Set only by ProgressCancelListener when the dialog is cancelled; handleResponse checks it
	 * before acting on the reply.
	 */
	boolean cancelled = false;

	EventLoadTask(Context context, String string, WoppActivity activity) {
		super(context, string);
		this.activity = activity;
	}

	@Override
	public void onPostExecute(Object responseCode) {
		handleResponse((Integer) responseCode);
	}

	@Override
	protected void onPreExecute() {
		// Show progress, as this could take a while
		progress = new ProgressDialog(activity);
		progress.setMessage(activity.getString(R.string.info_please_wait));
		progress.setOnCancelListener(new ProgressCancelListener(this));
		progress.show();
	}

	public void handleResponse(Integer responseCode) {
		// nothing to do if the user cancelled
		if (!cancelled) {
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				EventProfile event = getEventProfile();

				final Intent intent = new Intent(activity,
						WoppDetailActivity.class);
				intent.putExtra("wopplineId", -1);
				// The global index is the selection within the page plus the page's offset, e.g.
				// selected 2 at offset 10 gives 12.
				intent.putExtra("index",
						event.getSelected() + event.getOffset());
				intent.putExtra("size", event.getSize());
				intent.putExtra("orderBy", "creationDate");
				intent.putExtra("orderType", "asc");

				// The event becomes the current paging, which the detail screen reads for
				// wopplineId -1.
				WoppApp.setCurrentPaging(event);

				activity.launchCascadeActivity(intent);
				break;
			}
			// Reached for every reply code when not cancelled; after a cancel the dialog has
			// already been closed by the cancel itself.
			progress.dismiss();
		}
	}
}
