/*
 * PUT request that sends the edited user and closes the edit screen. onPreExecute shows a wait
 * dialog before the request runs, and onPostExecute passes the status code to handleResult. On 200
 * the returned profile replaces the cached one and the credentials are stored again; the wait
 * dialog is dismissed whatever the code.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;

import me.soltarix.EditProfileActivity;
import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.WoppUserProfile;
import me.soltarix.login.SignupActivity;

import org.apache.http.HttpStatus;

public class EditProfileUpdateTask extends PutRequest {
	/**
	 * Created in onPreExecute and dismissed in handleResult, which therefore relies on
	 * onPreExecute having run first.
	 */
	private ProgressDialog progressDialog;
	final EditProfileActivity activity;
	
	public EditProfileUpdateTask(EditProfileActivity act, Context ctx, String url, String user, boolean useAuthorization) {
		super(ctx, url, user, useAuthorization);
		activity = act;
	}

	@Override
	public void onPostExecute(Object code) {
		handleResult((Integer) code);
	}
	
	@Override
	protected void onPreExecute() {
		// The progress dialog is shown on the activity before the request runs.
		progressDialog = new ProgressDialog(activity);
    	progressDialog.setMessage(activity.getString(R.string.progress_wait));
    	progressDialog.show();
	}
	public void handleResult(Integer code) {
		switch(code) {
		// On OK the profile is cached and credentials are saved again with the plain password taken
		// from the stored one, or "" if none.
		case HttpStatus.SC_OK:
			WoppUserProfile p = getUserProfile();
			// The cache entry under EditProfileActivity's objectId is replaced, so readers of that
			// key get the edited profile.
			WoppApp.putCachedObject(EditProfileActivity.getObjectId(activity), p);
			// the stored value is Base64(username:password): pass on the plain password
			String stored = new String(Base64.decode(loginPrefs.getString("password", ""), Base64.NO_WRAP));
			// indexOf(':') + 1 keeps everything after the first colon, so "a:b:c" yields "b:c".
			// With no colon indexOf gives -1 and the whole string is kept.
			SignupActivity.saveCredentials(activity, p, stored.substring(stored.indexOf(':') + 1));
			// The result must be set before finish for the calling activity to receive it.
			activity.setResult(Activity.RESULT_OK);
			break;
		default:
			break;
		}
		// The activity finishes on every code; only OK sets RESULT_OK.
		progressDialog.dismiss();
		activity.finish();
	}
}
