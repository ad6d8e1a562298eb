package unnamed;

import me.soltarix.R;

import android.view.View;
import android.widget.Toast;

import me.soltarix.PrivatePublishActivity;

public class PrivatePublishClickListener implements View.OnClickListener {

	public PrivatePublishClickListener(PrivatePublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Checks run in order: the loaded preview first. With no event yet, members and then the
		// title are required before a group is created. Otherwise it publishes directly.
		if(!PrivatePublishActivity.isPreviewLoaded(activity)) {
			Toast.makeText(activity, R.string.dontalw, Toast.LENGTH_SHORT).show();
    	} else if(activity.noEvent) {
			
    		String[] result=PrivatePublishActivity.getMemberAdapter(activity).getSelectedUsernames();
    		
    		if(result.length==0){
    			activity.getDialog(R.string.invi, R.string.noselected).show();
    		}else{
    			// Only an empty title is refused; a title of spaces passes, since it is not
    			// trimmed.
    			if(activity.titleInput.getEditableText().toString().length()==0){
        			activity.getDialog(R.string.invi, R.string.msg_enter_group_title).show();
        			
        		}else{
        			activity.createGroup(activity.titleInput.getEditableText().toString(), result);
        		}
    		}
		}else{
			PrivatePublishActivity.publishWoppFrom(activity);
		}
	}
	
	final PrivatePublishActivity activity;

}
