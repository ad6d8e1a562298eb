/*
 * Checks that InboxCounter keeps badges in step with the unread count. A number badge shows the
 * formatted count, while a label badge shows the bare label at zero and appends the count in
 * brackets otherwise. Changes made after updateBadge reach both views without another call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unread count and the badges that show it. */
@RunWith(RobolectricTestRunner.class)
public class InboxCounterTest {

	@Test
	public void badgesFollowTheCountInTheirMode() {
		Context context = RuntimeEnvironment.getApplication();
		TextView badge = new TextView(context);
		TextView label = new TextView(context);
		InboxCounter.setUnreadCount(-1); // unknown, as after logout
		InboxCounter.updateBadge(context, badge, "%d", false);
		InboxCounter.updateBadge(context, label, "Inbox", true);
		assertEquals("0", badge.getText().toString());
		assertEquals("Inbox", label.getText().toString());

		InboxCounter.incrementUnread(context); // a push: unknown counts as none
		assertEquals("1", badge.getText().toString());
		assertEquals("Inbox (1)", label.getText().toString());

		// Setting the count to zero updates both views, and the label drops its bracketed count.
		InboxCounter.setUnreadCount(0);
		assertEquals("0", badge.getText().toString());
		assertEquals("Inbox", label.getText().toString());
	}
}
