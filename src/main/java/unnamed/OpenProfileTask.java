/*
 * Fetches a user profile from the endpoint while showing a progress dialog that cannot be
 * cancelled. On HTTP 200 it caches the profile and opens ProfileActivity through the activity's
 * cascade launcher, passing the cache id and isProfileUser set to true. Any other code shows an
 * error dialog instead. onPreExecute must run before handleResponse, because handleResponse
 * dismisses the dialog that onPreExecute creates.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import java.net.HttpURLConnection;

import me.soltarix.ProfileActivity;
import me.soltarix.R;
import me.soltarix.WoppActivity;
import me.soltarix.WoppApp;

/**
 * Loads a user profile and then opens ProfileActivity.
 */
class OpenProfileTask extends GetRequest {
	private final WoppActivity activity;
	private ProgressDialog progress;

	OpenProfileTask(Context context, String endpoint, WoppActivity activity) {
		super(context, endpoint);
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
		// Not cancelable, so the response is always handled and the dialog is always dismissed in
		// handleResponse.
		progress.setCancelable(false);
		progress.show();
	}

	public void handleResponse(Integer responseCode) {
		switch (responseCode) {
		case HttpURLConnection.HTTP_OK:
			// The profile reaches the next screen as a cache id, not inside the intent.
			long objectId = WoppApp.cacheObject(getUserProfile());

			final Intent intent = new Intent(activity, ProfileActivity.class);
			intent.putExtra("objectId", objectId);
			intent.putExtra("isProfileUser", true);

			activity.launchCascadeActivity(intent);
			break;
		// Any code other than 200 shows a generic request error dialog.
		default:
			activity.getDialog(R.string.error_request_error,
					R.string.error_unknown_error).show();
		}
		// Reached after either branch, so the dialog closes on success and on error alike.
		progress.dismiss();
	}
}
