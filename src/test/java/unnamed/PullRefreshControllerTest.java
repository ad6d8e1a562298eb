/*
 * Drives the inbox's PullRefreshController through both of its ways to load. Reaching the last row
 * fetches the next page, and a downward drag on the pull view reloads the first page. Fifteen
 * followers give a full first page of 10 and a second page of 5. The footer count therefore shows
 * whether the list still expects more pages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import me.soltarix.InboxActivity;
import me.soltarix.TestEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import stubs.server.ApiStore;

/** Paging at the last row and pull-to-refresh on an app list (the inbox, 10 items a page). */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshControllerTest {

    @BeforeClass
    public static void api() {
        TestEnv.api();
    }

    /**
     * Fakes one finger dragging at x 50 from y 10 down to y 250 in 20-pixel steps, with every
     * event stamped at the same down time t.
     */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (float y = 30; y <= 250; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 250, 0));
    }

    @Test
    public void theLastRowLoadsTheNextPageAndAPullReloadsTheFirst() {
        ApiStore.Account me = TestEnv.login(RuntimeEnvironment.getApplication(), "ivy", "secret");
        ApiStore store = TestEnv.api().store();
        for (int i = 0; i < 15; i++) {
            store.follow(store.addAccount("ivyfan" + i, "p", "Fan " + i, "ivyfan" + i + "@example.org"), me);
        }
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger, not keys, moves the list
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        TestEnv.settle();
        PullRefreshController list = InboxActivity.getListView(inbox);
        assertEquals(10, InboxActivity.getItems(inbox).size());
        // The single footer is the progress row, which stays while more pages may exist.
        assertEquals(1, list.listView.getFooterViewsCount());

        // Selecting the last position reaches the footer; idle runs the list's scroll callbacks,
        // and then settle lets the page request finish.
        list.listView.setSelection(list.listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        TestEnv.settle();
        assertEquals(15, InboxActivity.getItems(inbox).size());
        assertEquals("no more pages: the progress footer goes", 0, list.listView.getFooterViewsCount());

        list.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The pull must show the header, child 0, at once, before the reload completes; after
        // settle the list is back to the first 10 items and the header is hidden again.
        pull(list.pullListView);
        assertEquals(View.VISIBLE, list.pullListView.getChildAt(0).getVisibility());
        TestEnv.settle();
        assertEquals(10, InboxActivity.getItems(inbox).size());
        assertEquals(View.GONE, list.pullListView.getChildAt(0).getVisibility());
    }
}
