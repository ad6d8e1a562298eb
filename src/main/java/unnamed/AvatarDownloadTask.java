/*
 * Request that carries the avatar File through the WriteRequest constructor. When it ends, it
 * calls SignupActivity.proceedToNext for the activity it was built with.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import me.soltarix.login.SignupActivity;

/**
 * Uploads the sign-up avatar (multipart user[avatar]); whatever the status, sign-up goes on.
 */
public class AvatarDownloadTask extends WriteRequest {
	final SignupActivity activity;

	public AvatarDownloadTask(SignupActivity activity, Context context, String urlPart, File avatar) {
		super(context, urlPart, avatar);
		this.activity = activity;
	}

	@Override
	public void onPostExecute(Object code) {
		// code is never read, so any result, even null, leads to the next step.
		SignupActivity.proceedToNext(activity);
	}
}
