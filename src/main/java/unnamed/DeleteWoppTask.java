/*
 * Sends the delete request for one wopp and shows a please-wait dialog while it runs; only a 204
 * No Content reply removes the item at the stored position and refreshes the grid.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import java.net.HttpURLConnection;

import me.soltarix.R;

class DeleteWoppTask extends DeleteRequest {
	final WoppGridAdapter owner;
	private ProgressDialog progress;
	private final int position;

	DeleteWoppTask(WoppGridAdapter owner, Context context, String url, int position) {
		super(context, url);
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onPostExecute(Object responseCode) {
		handleResponse((Integer) responseCode);
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(owner.activity);
		progress.setMessage(owner.activity.getString(R.string.info_please_wait));
		progress.show();
	}

	public void handleResponse(final Integer responseCode) {
		// Any other reply code leaves the list as it is, but the dialog is still dismissed below.
		switch (responseCode) {
		case HttpURLConnection.HTTP_NO_CONTENT:
			this.owner.items.remove(position);
			owner.notifyDataSetChanged();
			break;
		}
		progress.dismiss();
	}
}
