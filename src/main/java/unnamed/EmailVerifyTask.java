/*
 * Write request for a password reset. Its status code picks the message: any 2xx shows a
 * MessageDialogFragment with reset_requested, and any other code shows the activity's reset_failed
 * dialog.
 */
package unnamed;

import android.content.Context;

import me.soltarix.R;
import me.soltarix.login.LoginEmailActivity;

/**
 * Asks the server for a password reset of the given e-mail and tells the user how it went.
 */
public class EmailVerifyTask extends WriteRequest {
	final LoginEmailActivity activity;

	public EmailVerifyTask(LoginEmailActivity activity, Context context, String urlPart, String json, boolean useAuthorization) {
		super(context, urlPart, json, useAuthorization);
		this.activity = activity;
	}

	@Override
	public void onPostExecute(Object code) {
		int status = (Integer) code;
		// For example, 204 counts as success, while 300 or 404 shows the failure dialog.
		if (status >= 200 && status < 300)
			MessageDialogFragment.newInstance(activity.getString(R.string.reset_requested))
					.show(activity.getSupportFragmentManager(), "reset");
		else
			activity.getDialog(R.string.reset_failed_title, R.string.reset_failed_message).show();
	}
}
