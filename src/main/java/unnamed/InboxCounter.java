/*
 * Keeps one static unread count and pushes it into every registered badge. updateBadge registers a
 * view with its text and mode, and requests the count when none is known. CountRequest sets the
 * count on a 200 reply, and ReadRequest asks for a new count after an item is marked read. Badges
 * sit in a WeakHashMap, so views that are no longer referenced elsewhere drop out without being
 * unregistered.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.soltarix.dao.dto.InboxItem;

import org.apache.http.HttpStatus;

/**
 * The unread inbox count, and the views that show it. Each view given to updateBadge keeps its text
 * and mode and is rewritten whenever the count changes. A negative count means none is known.
 */
public class InboxCounter {
	private static int unread = -1;
	/** True while a count request is on its way, so that a badge shown meanwhile asks no second time. */
	private static boolean counting;
	private static final Map<TextView, Map.Entry<String, Boolean>> badges =
			new WeakHashMap<TextView, Map.Entry<String, Boolean>>();

	/**
	 * Asks the server for the inbox count when a user is logged in.
	 */
	public static void refresh(Context context) {
		if (WoppApi.isLoggedIn()) {
			// Set before the request starts, and cleared in CountRequest.onPostExecute whatever
			// the response code is.
			counting = true;
			new CountRequest(context).start();
		}
	}

	public static void incrementUnread(Context context) {
		// An unknown count of -1 is treated as zero, so the first increment shows 1.
		setUnreadCount(Math.max(unread, 0) + 1);
	}

	public static void setUnreadCount(int count) {
		unread = count;
		// Every registered badge is redrawn with its own stored text and mode.
		for (Map.Entry<TextView, Map.Entry<String, Boolean>> badge : badges.entrySet()) {
			show(badge.getKey(), badge.getValue().getKey(), badge.getValue().getValue());
		}
	}

	/**
	 * With asLabel false the text is a format given the count ("%d" shows "0" for none); with
	 * asLabel true it is a label, followed by the count in brackets when there are unread items.
	 * While no count is known, a logged-in user's count is asked of the server.
	 */
	public static void updateBadge(Context context, TextView view, String text, boolean asLabel) {
		// Registering the same view again replaces its stored text and mode.
		badges.put(view, new AbstractMap.SimpleImmutableEntry<String, Boolean>(text, asLabel));
		show(view, text, asLabel);
		if (unread < 0 && !counting) {
			refresh(context);
		}
	}

	private static void show(TextView view, String text, boolean asLabel) {
		if (!asLabel) {
			// For example, "Inbox %d" with 3 unread shows "Inbox 3".
			view.setText(String.format(text, Math.max(unread, 0)));
		} else {
			// For example, the label "Inbox" shows "Inbox (3)" for 3 unread, and plain "Inbox"
			// when the count is zero or unknown.
			view.setText(unread > 0 ? text + " (" + unread + ")" : text);
		}
	}

	/**
	 * Marks the inbox item read on the server, then fetches the count again.
	 */
	public static void markInboxRead(Context context, String itemId) {
		new ReadRequest(context, itemId).start();
	}

	public static void markWoppRead(Context context, int position, List items) {
		// The item is flagged seen locally at once, whatever the server later answers.
		InboxItem item = (InboxItem) items.get(position);
		item.seen = true;
		markInboxRead(context, item.id);
	}

	private static class CountRequest extends GetRequest {
		CountRequest(Context context) {
			super(context, "me/inbox", 10, 0);
		}

		@Override
		public void onPostExecute(Object code) {
			counting = false;
			// Any other code leaves the previous count in place.
			if ((Integer) code == HttpStatus.SC_OK) {
				setUnreadCount(getInbox().getUnread());
			}
		}
	}

	private static class ReadRequest extends PutRequest {
		private final Context context;

		ReadRequest(Context context, String itemId) {
			super(context, "me/inbox/" + itemId, true);
			this.context = context;
		}

		@Override
		public void onPostExecute(Object code) {
			// Refreshes whatever the PUT returned; refresh itself sends a request only while a
			// user is logged in.
			refresh(context);
		}
	}
}
