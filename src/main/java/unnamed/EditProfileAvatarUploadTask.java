/*
 * Uploads a File through WriteRequest for EditProfileActivity and, when the request ends, passes
 * the response code on to handleResult.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import me.soltarix.EditProfileActivity;

public class EditProfileAvatarUploadTask extends WriteRequest {
	/**
	 * Activity whose save is triggered once the upload ends.
	 */
	final EditProfileActivity activity;
	
	public EditProfileAvatarUploadTask(EditProfileActivity act, Context ctx, String url, File file) {
		super(ctx, url, file);
		activity = act;
	}

	@Override
	public void onPostExecute(Object code) {
		handleResult((Integer)code);
	}
	
	public void handleResult(Integer code) {
		// Every response code, success or failure, triggers the save.
		switch(code) {
		default:
			EditProfileActivity.triggerSave(activity);
		}
	}
}
