/*
 * Loads a page of suggested friends and puts the users into the activity's list, or opens profile
 * editing when the server answers 401.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.net.HttpURLConnection;

import me.soltarix.EditProfileActivity;
import me.soltarix.SuggestedFBFriendsActivity;

public class SuggestedFriendsApiTask extends WriteRequest {
    final SuggestedFBFriendsActivity activity;

    public SuggestedFriendsApiTask(SuggestedFBFriendsActivity suggestedFBFriendsActivity, Context context, String relativeUrl, String jsonContent, boolean useAuthorization) {
        super(context, relativeUrl, jsonContent, useAuthorization);
        activity = suggestedFBFriendsActivity;
    }

    /**
     * The result must be the Integer HTTP status code from WriteRequest.
     */
    @Override
    public void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    public void handleResult(Integer result) {
        switch (result.intValue()) {
            case HttpURLConnection.HTTP_CREATED:
                // Page 0 replaces the list, and any later page is appended to it.
                if (activity.page == 0) {
                    activity.friendsList.clear();
                }
                // The users come from getUsers and are shown through the adapter, and then the
                // paged list's refresh state is finished.
                activity.friendsList.addAll(getUsers());
                activity.adapter.notifyDataSetChanged();
                activity.pagedList.finishRefresh();
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // A 401 starts EditProfileActivity with isFirst set to true. Every status other
                // than 201 and 401 is ignored.
                activity.getContext().startActivity(new Intent(activity.getContext(), EditProfileActivity.class).putExtra("isFirst", true));
                break;
            default:
                break;
        }
    }
}
