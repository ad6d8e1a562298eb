/*
 * Sends a write request for a private publish while a non-cancelable progress dialog covers the
 * screen, then handles the status code on the UI thread. A 201 Created copies the returned event
 * into the activity's wopp and publishes from the activity. Any other code shows an internal-error
 * dialog. The progress dialog is dismissed in both cases.
 */
package unnamed;

import me.soltarix.R;

import android.app.ProgressDialog;
import android.content.Context;

import org.apache.http.HttpStatus;

import me.soltarix.PrivatePublishActivity;
import me.soltarix.dao.dto.EventWopp;

public class PrivatePublishTask extends WriteRequest {

	public PrivatePublishTask(PrivatePublishActivity activity, Context context, String resourceName,
			String data, boolean signed) {
		super(context, resourceName, data, signed);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result){
		handleResult((Integer)result);
	}
	
	@Override
	protected void onPreExecute(){
		// The base request's own setup runs before the progress dialog is shown.
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.publ));
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
	
    protected void handleResult(Integer result){
    	// The result is unboxed for the switch, so a null status would throw here; the base
    	// request has to hand back an Integer code.
    	switch(result) {
    	case HttpStatus.SC_CREATED:
            EventWopp event = this.getEvent();
        	
        	PrivatePublishActivity.getWopp(activity).event = new EventWopp(event);
        	PrivatePublishActivity.publishWoppFrom(activity);
        	break;
        	default:
        		activity.getDialog(activity.getString(R.string.invi),
                activity.getString(R.string.inviInternal)).show();
        		break;
    	}
    	progressDialog.dismiss();
	}
    
    /**
     * Created in onPreExecute and dismissed in handleResult, so handleResult must not run before
     * onPreExecute.
     */
    private ProgressDialog progressDialog;
    final PrivatePublishActivity activity;
}
