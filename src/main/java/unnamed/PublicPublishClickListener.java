/*
 * Validates and submits a public post. It needs either an event name or a preselected event, plus
 * a loaded image, and otherwise shows a toast. On success it logs an analytics event and fills the
 * activity's wopp with the description, event, image path and video path. It then returns to the
 * main screen, starts the upload service with the share and geo choices, and finishes.
 */
package unnamed;

import me.soltarix.R;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.soltarix.MainActivity;
import me.soltarix.PublicPublishActivity;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.ImageWopp;
import me.soltarix.service.UploadingVideoService;

public class PublicPublishClickListener implements View.OnClickListener {

	public PublicPublishClickListener(PublicPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
    	// A preselected event makes the typed name optional; only with no event chosen does an
    	// empty name block publishing.
    	if(activity.preselectedEvent == null && activity.eventNameInput.length()==0) {
			Toast.makeText(activity, R.string.mabrief, Toast.LENGTH_SHORT).show();
			
		} else if(!PublicPublishActivity.isImageLoaded(activity)){
			Toast.makeText(activity, R.string.dontalw, Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> params = new HashMap<String, String>();				
			params.put("type", "public");
			Analytics.getInstance(activity).logEventWithParams("Wopp Published", params);
			PublicPublishActivity.getWopp(activity).description = activity.descriptionInput.getEditableText().toString().trim();
            if (activity.preselectedEvent == null) {
            	// An event the user typed is created as a new event of type "public".
            	PublicPublishActivity.getWopp(activity).event = new EventWopp(activity.eventNameInput.getEditableText().toString(), "public");
            } else {
            	PublicPublishActivity.getWopp(activity).event = activity.preselectedEvent;
            }
            PublicPublishActivity.getWopp(activity).image = new ImageWopp(WoppApp.getFilesPath() + PublicPublishActivity.getImagePath(activity));
            // The stored video path is taken as relative to the app files directory and is made
            // absolute here, like the image path above.
            PublicPublishActivity.getWopp(activity).videoUrl = WoppApp.getFilesPath()+PublicPublishActivity.getWopp(activity).videoUrl;
            PublicPublishActivity.getWopp(activity).type = "public";
            Intent uploadServiceIntent = new Intent(activity, UploadingVideoService.class);
            uploadServiceIntent.putExtra("geo", activity.geoCheck.isChecked());
            uploadServiceIntent.putExtra("fbShare", activity.facebookCheck.isChecked());
            uploadServiceIntent.putExtra("twShare", activity.twitterCheck.isChecked());
            uploadServiceIntent.putExtra("objectId", PublicPublishActivity.getWopp(activity).keyId );
            uploadServiceIntent.putExtra("id", -1);
            Intent backIntent = new Intent(activity, MainActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The main screen is started before the upload service, and finish then closes this
            // form.
            activity.startActivity(backIntent);
            activity.startService(uploadServiceIntent);
            activity.finish();
		}				
	}
	
	final PublicPublishActivity activity;

}
