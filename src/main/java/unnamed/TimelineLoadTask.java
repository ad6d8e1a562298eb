/*
 * Requests one page of the timeline and gives the callback exactly one outcome: onPageLoaded with
 * the parsed page and the reply's offset and size, onUnauthorized for a 401, or onError with the
 * code for any other reply.
 */
package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.List;

import me.soltarix.dao.dto.PagingTimeline;
import me.soltarix.dao.dto.Wopp;

class TimelineLoadTask extends GetRequest {
	private final TimelineCallback callback;
	
	TimelineLoadTask(Context context, String url, int size, int offset,
			TimelineCallback callback) {
		super(context, url, size, offset);
		this.callback = callback;
	}
	
	@Override
	public void onPostExecute(Object responseCode) {
		handleResponse((Integer) responseCode);
	}
	
	public void handleResponse(Integer responseCode) {
		List<Wopp> result;
		switch (responseCode) {
		case HttpURLConnection.HTTP_OK:
			result = getPaging(PagingTimeline.class);
			callback.onPageLoaded(result, getOffset(), getSize());
			break;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			callback.onUnauthorized();
			break;
		default:
			callback.onError(responseCode);
		}
	}
}
