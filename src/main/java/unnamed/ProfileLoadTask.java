/*
 * Fetches a user profile while a non-cancelable progress dialog is up, then handles the status on
 * the UI thread. On 200 OK it stores the profile in the activity and caches it under the profile's
 * object id. It then hides the inline progress bar and shows the profile with the saved bundle.
 * For the user type "me" the profile is also passed to SignupActivity.syncProfile. Whatever the
 * status, the edit button gets its launcher and the dialog is dismissed.
 */
package unnamed;

import me.soltarix.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.http.HttpStatus;

import me.soltarix.ProfileActivity;
import me.soltarix.WoppApp;
import me.soltarix.login.SignupActivity;

public class ProfileLoadTask extends GetRequest {

	public ProfileLoadTask(ProfileActivity activity, Context context, String resourceName, ProgressBar bar, Bundle bundle, String type, TextView editButton) {
		super(context, resourceName);
		this.activity = activity;
		this.progressBar = bar; 
		this.bundle = bundle;
		this.userType = type;
		this.editButton = editButton;
	}

	@Override
	public void onPostExecute(Object result){
		handleResult((Integer)result);
	}
	
	@Override
	protected void onPreExecute(){
		progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loadingProfile));
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
	
	public void handleResult(Integer result){
    	switch(result) {
    	case HttpStatus.SC_OK:
    		ProfileActivity.setUser(this.activity, this.getUserProfile());
    		WoppApp.putCachedObject(ProfileActivity.getObjectId(activity), ProfileActivity.getUser(activity));
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
    		ProfileActivity.showProfile(this.activity, bundle);
    		// compareTo returns 0 only for an exact match, and userType must be non-null or this
    		// throws.
    		if(userType.compareTo("me")==0){
    			SignupActivity.syncProfile(activity, ProfileActivity.getUser(activity));
    		}
    		break;
    	}
    	
    	// The edit button is wired even after a failed load, so editing can still be opened for
    	// the requested object id.
    	editButton.setOnClickListener(new ProfileEditLauncher(this));
		progressDialog.dismiss();
	}

	private ProgressDialog progressDialog;
	private final ProgressBar progressBar;
	private final String userType;
	private final TextView editButton;
	private final Bundle bundle;
	final ProfileActivity activity;
}
