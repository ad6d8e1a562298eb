package unnamed;

import android.content.Context;

import me.soltarix.R;
import me.soltarix.login.LoginEmailActivity;

/**
 * Password-reset request: POST without Authorization; a 2xx answer shows the confirmation.
 */
public class EmailVerifyTask extends WriteRequest {
	final LoginEmailActivity activity;

	public EmailVerifyTask(LoginEmailActivity act, Context ctx, String url, String data, boolean useAuthorization) {
		super(ctx, url, data, useAuthorization);
		activity = act;
	}

	@Override
	public void onPostExecute(Object code) {
		handleResult((Integer)code);
	}

	public void handleResult(Integer code) {
		if(code >= 200 && code < 300) {
			MessageDialogFragment.newInstance(activity.getString(R.string.passwordResetSent))
					.show(activity.getSupportFragmentManager(), "message");
		} else {
			activity.getDialog(R.string.error, R.string.error_generic).show();
		}
	}
}
