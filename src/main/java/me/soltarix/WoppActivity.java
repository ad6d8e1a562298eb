/*
 * Base activity that starts an analytics session in onStart and ends it in onStop, builds simple
 * OK dialogs and launches screens with cascade transitions. The launch helpers mark the intent
 * with an extra that onBackPressed in the launched activity reads to play the reverse animation.
 */
package me.soltarix;

import android.app.AlertDialog;
import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import unnamed.EmptyDialogClickListener;
import unnamed.Analytics;

public abstract class WoppActivity extends SherlockFragmentActivity {


	@Override
	protected void onStart() {
		super.onStart();
		Analytics.getInstance(this).startSession();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.getInstance(this).endSession();
	}

	public AlertDialog getDialog(String title, String message)
	{
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(true);

		// The only button is an OK button handled by EmptyDialogClickListener, and the dialog can
		// also be dismissed with back.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new EmptyDialogClickListener(this));
		return dialog;
	}

	public AlertDialog getDialog(int title, int message)
	{
		return getDialog(getString(title), getString(message));
	}

	public void launchCascadeActivity(Intent intent){
		// The isCascade flag travels with the intent so the launched activity's onBackPressed
		// plays the reverse animation.
		intent.putExtra("isCascade", true);
		startActivity(intent);
		overridePendingTransition(R.anim.cascade_left_in, R.anim.cascade_right_out);
	}

	public void launchCascadeActivity(Intent intent, int requestCode){
		intent.putExtra("isCascade", true);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.cascade_left_in, R.anim.cascade_right_out);
	}

	public void launchCascadeInverseActivity(Intent intent){
		intent.putExtra("isCascadeInverse", true);
		startActivity(intent);
		overridePendingTransition(R.anim.cascade_left_out, R.anim.cascade_right_in);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first, so the transition override that follows applies to
		// that finish.
		super.onBackPressed();
		Intent intent = getIntent();
		if(intent != null){
			boolean isCascade = intent.getBooleanExtra("isCascade", false);

			if(isCascade)
				overridePendingTransition( R.anim.cascade_left_out, R.anim.cascade_right_in);
		}
	}
}
