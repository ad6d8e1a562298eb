/*
 * Drives the logged-in first tab of MainActivity under Robolectric against the TestEnv API store,
 * which is seeded once for the class. Each test logs in through timeline(), which opens
 * MainActivity, lets queued work run and returns the fragment tagged Tab1. The test then checks
 * that fragment's wopps list, the rows of its list view and the intents that clicks on a row
 * start. Activities are closed after every test, so each login opens its own MainActivity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import me.soltarix.EventDetailActiviy;
import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;
import me.soltarix.WoppApp;
import me.soltarix.WoppDetailActivity;
import me.soltarix.dao.dto.EventWopp;
import me.soltarix.login.SignupActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/** Tab1 logged in: the timeline, one row per event line, each row a sideways pager over that event. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestEnv.FrameworkTabHost.class, TestEnv.FrameworkTabSpec.class})
public class TimelineTest {

    /** tim posts to 11 one-wopp events, then 12 wopps (p0..p11) to "party", the newest line. */
    @BeforeClass
    public static void seed() {
        TestEnv.api().store().addAccount("tim", "pw", "Tim", "tim@example.org");
        // Eleven lines with one wopp each are uploaded before party, so party is the newest of 12
        // lines in all. That is two more than the first page of ten that the first test expects.
        for (int i = 1; i <= 11; i++)
            TestEnv.upload("tim", "pw", "line" + i, "l" + i);
        // All twelve uploads share one event name, so they land in a single line, and p11 is the
        // last one posted.
        for (int i = 0; i < 12; i++)
            TestEnv.upload("tim", "pw", "party", "p" + i);
    }

    // Runs after every test, whether it passes or fails, so activities opened by timeline() do not
    // carry over into the next test.
    @After
    public void leave() {
        TestEnv.closeActivities();
    }

    // Logs in before MainActivity opens, then settles so the tab exists and has loaded before it
    // is looked up. The cast assumes the Tab1 fragment is a TimelineFragment.
    private static TimelineFragment timeline(String user) {
        TestEnv.login(RuntimeEnvironment.getApplication(), user, "pw");
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger moves the list
        MainActivity main = TestEnv.open(MainActivity.class, null).get();
        TestEnv.settle();
        return (TimelineFragment) main.getSupportFragmentManager().findFragmentByTag("Tab1");
    }

    // Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
    // if the page has no view with that id.
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // The first page holds ten lines, newest first, with party on top. Selecting the last row
    // loads the remaining two and removes the footer; a pull from the top reloads only the first
    // ten.
    @Test
    public void tenLinesThenTheRestAtTheEndAndAPullReloadsTheFirstTen() {
        TimelineFragment tab = timeline("tim");
        assertEquals(10, tab.wopps.size());
        assertEquals(View.GONE, tab.helper.getRootView().findViewById(R.id.empty_view).getVisibility());
        // Row 0 is the party line. Its current page is the latest wopp, p11, and the label counts
        // it as the 12th of 12.
        View page = ((TimelineRow<?>) tab.helper.listView.getChildAt(0)).getCurrentView();
        assertEquals("Tim", text(page, R.id.itemTitle));
        assertEquals("p11", text(page, R.id.itemText));
        assertEquals("#party", text(page, R.id.itemExtra));
        assertEquals("12", text(page, R.id.label));

        // Jumping to the last row asks for the next page. 10 + 2 = 12 lines, so line1, the oldest,
        // ends at index 11 and no footer is left because nothing more can load.
        tab.helper.listView.setSelection(tab.helper.listView.getCount() - 1);
        TestEnv.settle();
        assertEquals(12, tab.wopps.size());
        assertEquals("line1", tab.wopps.get(11).getName());
        assertEquals(0, tab.helper.listView.getFooterViewsCount());

        tab.helper.listView.setSelection(0);
        TestEnv.settle();
        // The pull starts from row 0, which the previous step selected. It replaces the list
        // instead of extending it, so the size drops back from 12 to 10 with party first again.
        PullRefreshControllerTest.pull(tab.helper.pullListView);
        TestEnv.settle();
        assertEquals(10, tab.wopps.size());
        assertEquals("party", tab.wopps.get(0).getName());
    }

    @Test
    public void anEmptyTimelineShowsTheEmptyView() {
        // newbie has posted nothing, so its timeline has no lines to show.
        TestEnv.api().store().addAccount("newbie", "pw", "New", "newbie@example.org");
        View root = timeline("newbie").helper.getRootView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_view).getVisibility());
        // The drawable ids are literals rather than R constants, so these checks hold only while
        // the build gives those drawables exactly these ids.
        assertEquals(0x7f020114, shadowOf(((ImageView) root.findViewById(R.id.bubble)).getDrawable()).getCreatedFromResId());
        assertEquals(0x7f020115, shadowOf(((ImageView) root.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRejectedLoginOpensSignUp() {
        // gone's password is "old" while timeline() always logs in with "pw", so the login is
        // rejected.
        TestEnv.api().store().addAccount("gone", "old", "Gone", "gone@example.org");
        TimelineFragment tab = timeline("gone");
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        // After the rejection, no lines are loaded into the list.
        assertTrue(tab.wopps.isEmpty());
    }

    // The pager of the party row opens on its newest wopp. Walking back through all twelve pages
    // shows each wopp once. The last page's clicks then open the wopp detail and the event.
    @Test
    public void aLineStartsAtItsSelectedWoppAndSwipesBackThroughTheEventOnce() {
        TimelineFragment tab = timeline("tim");
        TimelineRow<?> row = (TimelineRow<?>) tab.helper.listView.getChildAt(0);
        ViewPager pager = (ViewPager) row.getChildAt(0);
        assertEquals("one page per wopp of the event", 12, pager.getAdapter().getCount());
        // Position 11 is the last of 0..11, which is p11, the newest wopp.
        assertEquals(11, row.getCurrentPos());
        assertTrue("the row is as tall as its page", row.getHeight() > 0);
        assertEquals(row.getCurrentView().getHeight(), row.getHeight());

        Set<String> seen = new HashSet<String>();
        // Each step jumps to the page without animation, so the page is ready after a settle.
        // Example: pos 0 must show p0 with label "1" and the progress view gone. seen.add fails on
        // any text shown twice.
        for (int pos = 11; pos >= 0; pos--) {
            pager.setCurrentItem(pos, false);
            TestEnv.settle();
            View page = row.getCurrentView();
            assertEquals(View.GONE, page.findViewById(R.id.woppProgress).getVisibility());
            assertEquals("p" + pos, text(page, R.id.itemText));
            assertEquals(String.valueOf(pos + 1), text(page, R.id.label));
            assertTrue(seen.add(text(page, R.id.itemText)));
        }
        assertEquals(12, WoppApp.getPagingWopp(0).getData().size());

        View page = row.getCurrentView();
        page.performClick();
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WoppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("wopplineId", -1));
        assertEquals(0, detail.getIntExtra("index", -1));
        assertEquals(12, detail.getIntExtra("size", -1));

        // The #party tag opens the event. The intent carries only a long key into WoppApp's object
        // cache, not the event itself.
        page.findViewById(R.id.itemExtra).performClick();
        Intent event = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(EventDetailActiviy.class.getName(), event.getComponent().getClassName());
        assertEquals("party", ((EventWopp) WoppApp.getCachedObject(event.getLongExtra("event", 0))).name);
    }
}
