package unnamed;

import android.content.Context;

import java.io.File;

import me.soltarix.login.SignupActivity;

/**
 * Uploads the sign-up avatar (POST multipart user[avatar]), then moves on whatever the answer.
 */
public class AvatarDownloadTask extends WriteRequest {
	final SignupActivity activity;

	public AvatarDownloadTask(SignupActivity act, Context ctx, String url, File file) {
		super(ctx, url, file);
		activity = act;
	}

	@Override
	public void onPostExecute(Object code) {
		handleResult((Integer)code);
	}

	public void handleResult(Integer code) {
		// Every response code, success or failure, goes on to the next screen.
		switch(code) {
		default:
			SignupActivity.proceedToNext(activity);
		}
	}
}
