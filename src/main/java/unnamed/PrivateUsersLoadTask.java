/*
 * Loads one page of users for the private publish member list and merges it into the activity's
 * members. On 200 OK it parses the page and shows or hides the empty icon. It clears the members
 * when the offset is 0, appends the page and hands the whole list to the adapter. Whatever the
 * status, the list's refresh indicator is finished.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.apache.http.HttpStatus;

import me.soltarix.PrivatePublishActivity;
import me.soltarix.R;
import me.soltarix.dao.dto.PagingWoppUsers;

public class PrivateUsersLoadTask extends GetRequest {

	public PrivateUsersLoadTask(PrivatePublishActivity activity, Context context, String resourceName,
			int limit, int offset) {
		super(context, resourceName,limit,offset);
		this.activity = activity;
	}

	@Override
	public void onPostExecute(Object result){
		handleResult((Integer)result);
	}
	
	public void handleResult(Integer result){
    	switch(result) {
        case HttpStatus.SC_OK:
        	List list=getPaging(PagingWoppUsers.class);
        	
        	View emptyView = PrivatePublishActivity.getMemberList(activity).setEmptyIcon(R.drawable.empty_members_icon);
        	// The empty view shows only when a first page is empty; an empty later page keeps the
        	// members already listed.
        	if(list.size()==0 && this.getOffset()==0){
        		emptyView.setVisibility(View.VISIBLE);
        	}else{
        		emptyView.setVisibility(View.GONE);
        	}
        	// Offset 0 means a reload from the top, so old members are dropped; for example, a
        	// page at offset 20 is appended to the members already held.
        	if(this.getOffset()==0){
        		PrivatePublishActivity.getMembers(activity).clear();
        	}
        	PrivatePublishActivity.getMembers(activity).addAll(list);
        	PrivatePublishActivity.getMemberAdapter(activity).replaceItems(PrivatePublishActivity.getMembers(activity));
        	  
        break;
    	}
    	PrivatePublishActivity.getMemberList(activity).finishRefresh();
	}

	final PrivatePublishActivity activity;
}
