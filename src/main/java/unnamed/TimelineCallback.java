/*
 * Receives one outcome of a timeline page load: the page, unauthorized, or another error code.
 */
package unnamed;

import java.util.List;

public interface TimelineCallback<T> {
	void onPageLoaded(List<T> page, int offset, int size);
	void onError(int responseCode);
	void onUnauthorized();
}
