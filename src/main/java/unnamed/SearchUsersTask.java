/*
 * User search request that writes its response into SearchUsersFragment. On 200 it resets the list
 * for a first page, putting the stored suggestions first when the query is empty. It then appends
 * the found users, copies the paging flag, advances the offset by 10 and ends the refresh. On 401
 * it opens EditProfileActivity with isFirst set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import me.soltarix.EditProfileActivity;
import me.soltarix.dao.dto.PagingWoppUsers;

class SearchUsersTask extends GetRequest
{

    final SearchUsersFragment fragment;

    SearchUsersTask(SearchUsersFragment fragment, Context context, String endpoint, String query, int size, int offset)
    {
        super(context, endpoint, query, size, offset);
        this.fragment = fragment;
    }

    public void onPostExecute(Object result)
    {
        handleResult((Integer)result);
    }

    public void handleResult(Integer statusCode)
    {
        switch(statusCode.intValue())
        {
        case 200:
            // This checks the fragment's current offset, not the offset this request was sent
            // with.
            if(fragment.offset == 0)
            {
                fragment.users.clear();
                // With an empty query, e.g. 3 suggestions plus 10 results give 13 rows, while the
                // offset still moves to 10 because suggestions are not counted.
                if(fragment.query.length() == 0)
                    fragment.users.addAll(fragment.suggestions);
            }
            List list = getPaging(PagingWoppUsers.class);
            fragment.users.addAll(list);
            fragment.hasMore = isHasMorePages();
            fragment.offset = fragment.offset + 10;
            fragment.adapter.notifyDataSetChanged();
            fragment.helper.finishRefresh();
            break;

        case 401:
            fragment.getActivity().startActivity((new Intent(fragment.getActivity(), EditProfileActivity.class)).putExtra("isFirst", true));
            break;
        }
    }
}
