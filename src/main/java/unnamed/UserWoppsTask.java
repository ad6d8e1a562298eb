/*
 * Request for one page of a user's wopps. On 200 it clears the grid for offset 0, appends the
 * page, copies the paging flag, advances the fragment's offset by 12 and ends the refresh. On 401
 * it opens EditProfileActivity with isFirst set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.util.List;

import me.soltarix.EditProfileActivity;
import me.soltarix.dao.dto.PagingWopps;

class UserWoppsTask extends GetRequest {

	final UserWoppsFragment fragment;

	UserWoppsTask(UserWoppsFragment fragment, Context c, String endpoint,
			int size, int offset) {
		super(c, endpoint, size, offset);
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	public void handleResult(Integer statusCode) {
		switch (statusCode.intValue()) {
		case HttpURLConnection.HTTP_OK:
			if (fragment.offset == 0) {
				fragment.wopps.clear();
			}
			List l = getPaging(PagingWopps.class);
			fragment.wopps.addAll(l);
			fragment.hasMore = isHasMorePages();
			// The step of 12 matches the page size that loadPage sends, e.g. 24 becomes 36.
			fragment.offset += 12;
			fragment.adapter.notifyDataSetChanged();
			fragment.helper.finishRefresh();
			break;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			fragment.getActivity().startActivity(
					new Intent(fragment.getActivity(),
							EditProfileActivity.class).putExtra("isFirst",
							true));
			break;
		}
	}
}
