/*
 * Event search request that applies its response to SearchEventsFragment. On 200 it takes the page
 * of events, clears the list first if this request was for offset 0, appends the results, copies
 * the paging flag, moves the offset on by 10 and ends the refresh. On 401 it opens
 * EditProfileActivity with isFirst set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import me.soltarix.EditProfileActivity;
import me.soltarix.dao.dto.PagingEvents;

class SearchEventsTask extends GetRequest
{

    final SearchEventsFragment fragment;

    SearchEventsTask(SearchEventsFragment fragment, Context context, String endpoint, String query, int size, int offset)
    {
        super(context, endpoint, query, size, offset);
        this.fragment = fragment;
    }

    public void onPostExecute(Object result)
    {
        handleResult((Integer)result);
    }

    public void handleResult(Integer result)
    {
        // Any other status leaves the list, the offset and the refresh state unchanged.
        switch(result.intValue())
        {
        case 200:
            List l = getPaging(PagingEvents.class);
            if(getOffset() == 0)
                fragment.events.clear();
            fragment.events.addAll(l);
            fragment.hasMore = isHasMorePages();
            // The fixed step of 10 matches the page size the fragment requests, e.g. 20 becomes
            // 30.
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
