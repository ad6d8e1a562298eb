package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import me.soltarix.WoppActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineRowTest {

    public static class HostActivity extends WoppActivity {
    }

    /** Draws each position as a text whose height grows with the position. */
    static class Pages extends BaseListAdapter<String> {
        final List<Integer> asked = new ArrayList<Integer>();

        Pages(Activity a) {
            super(a, new ArrayList<String>(Arrays.asList("a", "b")));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            assertNull(convertView);
            asked.add(position);
            TextView page = new TextView(activity);
            page.setText("page " + position);
            page.setHeight(10 * (position + 1));
            return page;
        }
    }

    private final int[] refreshes = new int[1];

    private TimelineRow<Pages> bind(Activity a, Pages pages, int start, int total) {
        TimelineRow<Pages> row = new TimelineRow<Pages>(a, 300, "Test", new ListRefresher() {
            @Override
            public void refresh() {
                refreshes[0]++;
            }
        });
        row.bind(start, pages, total);
        // A pager fills its pages only once attached to a window.
        a.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 300, row.getMeasuredHeight());
        return row;
    }

    @Test
    public void pagesCoverTheTotalAndStartAtTheGivenPosition() {
        Activity a = Robolectric.buildActivity(HostActivity.class).setup().get();
        Pages pages = new Pages(a);
        TimelineRow<Pages> row = bind(a, pages, 7, 12);
        ViewPager pager = (ViewPager) row.getChildAt(0);

        // Positions are global: 12 pages although the adapter holds 2 items.
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(7, row.getCurrentPos());
        assertEquals("page 7", ((TextView) row.getCurrentView()).getText().toString());
        assertTrue(pages.asked.containsAll(Arrays.asList(6, 7, 8)));
        assertTrue(pages.asked.indexOf(0) < 0);
        // Without a fixed height the row is as tall as its tallest page (position 8).
        assertEquals(90, row.getMeasuredHeight());

        pager.setCurrentItem(8, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes[0]);
        assertEquals("page 8", ((TextView) row.getCurrentView()).getText().toString());
    }

    @Test
    public void bindDropsTheOldPages() {
        Activity a = Robolectric.buildActivity(HostActivity.class).setup().get();
        TimelineRow<Pages> row = bind(a, new Pages(a), 1, 3);
        View old = row.getCurrentView();
        Pages second = new Pages(a);
        row.bind(4, second, 5);
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(1, row.getChildCount());
        assertEquals(4, row.getCurrentPos());
        assertEquals("page 4", ((TextView) row.getCurrentView()).getText().toString());
        assertTrue(old.getParent() == null || old.getParent().getParent() != row);
        assertSame(row, row.getChildAt(0).getParent());
        assertEquals(0, refreshes[0]);
    }
}
