/*
 * Drives the public-events tab and the event detail screen under Robolectric against the stub API,
 * which is seeded once for the whole class. The seed is twelve events from one account, the newest
 * of which holds 25 wopps. Each test signs in, opens a screen through TestEnv and lets queued work
 * finish with TestEnv.settle. It then reads the fragments' lists and the intents that row clicks
 * start. The seeded data is shared by every test in the class, so no test may add or remove wopps
 * or wows without changing what the others expect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import me.soltarix.EventDetailActiviy;
import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;
import me.soltarix.WoppApp;
import me.soltarix.WoppDetailActivity;
import me.soltarix.dao.dto.EventWopp;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Tab2's public events, and an event's detail with its Popular and Latest lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestEnv.FrameworkTabHost.class, TestEnv.FrameworkTabSpec.class})
public class EventListsTest {

    // Slug of the fourth "big" wopp (b3), captured in seed and then used to post the single wow,
    // which the Popular test expects to put that wopp first.
    private static String wowed;

    /** 11 one-wopp events, then "big" (newest) with 25 wopps b0..b24, of which b3 has a wow. */
    @BeforeClass
    public static void seed() throws Exception {
        // Every upload and the wow below authenticate as this account, so it has to exist before
        // any of them.
        TestEnv.api().store().addAccount("eve", "pw", "Eve", "eve@example.org");
        for (int i = 1; i <= 11; i++)
            TestEnv.upload("eve", "pw", "ev" + i, "e" + i);
        // These uploads come after the eleven one-wopp events, so "big" is the newest event and
        // b24 its newest wopp; the list-order asserts depend on this sequence.
        for (int i = 0; i < 25; i++) {
            String slug = TestEnv.upload("eve", "pw", "big", "b" + i);
            if (i == 3)
                wowed = slug;
        }
        // Posts the wow straight to the stub server over HTTP with Basic credentials for eve,
        // outside the app's own request classes.
        HttpPost wow = new HttpPost(TestEnv.api().baseUrl() + "wopps/" + wowed + "/wows");
        wow.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("eve:pw".getBytes(StandardCharsets.UTF_8)));
        // Consuming the entity releases the connection; the response status is not checked, so a
        // failed wow only shows up later as a wrong Popular order.
        new DefaultHttpClient().execute(wow).getEntity().consumeContent();
    }

    @After
    public void leave() {
        // Closing every activity after each test keeps screens from one test out of the next one's
        // fragment lookups and started intents.
        TestEnv.closeActivities();
    }

    // Signs in, turns on touch mode and starts EventDetailActiviy with the event passed as the
    // long key from WoppApp.cacheObject, the same kind of extra the events list puts on its
    // intent; settle lets the screen's first loads finish before the controller is returned.
    private static ActivityController<EventDetailActiviy> open(EventWopp event) {
        TestEnv.login(RuntimeEnvironment.getApplication(), "eve", "pw");
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger moves the lists
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActiviy.class)
                .putExtra("event", WoppApp.cacheObject(event));
        ActivityController<EventDetailActiviy> screen = TestEnv.open(EventDetailActiviy.class, intent);
        TestEnv.settle();
        return screen;
    }

    private static EventDetailActiviy detail(EventWopp event) {
        return open(event).get();
    }

    // Looks the tab fragment up by its tab tag ("Popular" or "Latest"); findFragmentByTag gives
    // null if that tab was never attached.
    private static EventWoppsFragment tab(EventDetailActiviy screen, String tag) {
        return (EventWoppsFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // Reads the description of a row by its index among the laid-out children, which matches the
    // adapter position only while the list is scrolled to the top.
    private static String desc(ListView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.item_desc)).getText().toString();
    }

    @Test
    public void tabTwoListsTenPublicEventsThenTheRestAndARowOpensItsEvent() {
        // Tab index 1 is Tab2; its first page holds 10 of the 12 events, newest first, so "big"
        // leads and shows its 25 wopps as the right-hand text.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = TestEnv.open(MainActivity.class, null).get();
        TestEnv.settle();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        TestEnv.settle();
        PublicEventsFragment tab = (PublicEventsFragment) main.getSupportFragmentManager().findFragmentByTag("Tab2");
        assertEquals(10, tab.events.size());
        View row = tab.controller.listView.getChildAt(0);
        assertEquals("#big", ((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
        assertEquals("25", ((TextView) row.findViewById(R.id.rowRightText)).getText().toString());

        // The count includes the progress footer, so selecting the last position reaches it and
        // makes the list load the next page; the 2 remaining events arrive and ev1, the oldest,
        // ends the list at index 11.
        tab.controller.listView.setSelection(tab.controller.listView.getCount() - 1);
        TestEnv.settle();
        assertEquals(12, tab.events.size());
        assertEquals("ev1", tab.events.get(11).name);

        // Back at the top, row 0 is "big"; clicking it starts the detail screen with a cache key
        // that must resolve to that same event.
        tab.controller.listView.setSelection(0);
        TestEnv.settle();
        tab.controller.listView.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActiviy.class.getName(), next.getComponent().getClassName());
        assertEquals("big", ((EventWopp) WoppApp.getCachedObject(next.getLongExtra("event", 0))).name);
    }

    @Test
    public void popularListsByRatingAndLatestByDateAndAWoppOpensInThatOrder() {
        // The event carries only a name and a type, so the screen has to fetch the rest from the
        // server.
        EventWopp big = new EventWopp("big", "public");
        EventDetailActiviy screen = detail(big);
        TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
        assertEquals("Popular", tabs.getCurrentTabTag());
        EventWoppsFragment popular = tab(screen, "Popular");
        // Only 10 of the 25 wopps are loaded; Popular ranks b3, the one wopp with a wow, first,
        // and then b24.
        assertEquals(10, popular.wopps.size());
        assertEquals("b3", desc(popular.controller.listView, 0));
        assertEquals("b24", desc(popular.controller.listView, 1));
        // A name-only event is replaced by the server's copy under the same key.
        EventWopp cached = (EventWopp) WoppApp.getCachedObject(screen.getIntent().getLongExtra("event", 0));
        // The cached object is a different instance whose slug ends in "-big", and equals is
        // checked in both directions so that neither side treats the two as the same event.
        assertTrue(cached != big && cached.slug.endsWith("-big"));
        assertFalse(big.equals(cached) || cached.equals(big));

        ((TabWidget) screen.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        TestEnv.settle();
        // Tab 1 is Latest; switching to it detaches the Popular fragment rather than removing it,
        // and Latest starts with b24, the newest wopp.
        EventWoppsFragment latest = tab(screen, "Latest");
        assertTrue(popular.isDetached());
        assertEquals("b24", desc(latest.controller.listView, 0));
        // The row click opens WoppDetailActivity with wopplineId -1, the event's full size of 25
        // and the creationDate/desc ordering that matches the Latest list.
        latest.controller.listView.getChildAt(0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(WoppDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(-1, open.getIntExtra("wopplineId", 0));
        assertEquals(25, open.getIntExtra("size", 0));
        assertEquals("creationDate", open.getStringExtra("orderBy"));
        assertEquals("desc", open.getStringExtra("orderType"));
    }

    @Test
    public void swipingPastTheLastListedWoppLoadsMoreAndTheEventListShowsThem() {
        // The controller is kept, not just the activity, so the test can pause and resume this
        // screen around the wopp detail screen.
        ActivityController<EventDetailActiviy> controller = open(new EventWopp("big", "public"));
        EventDetailActiviy screen = controller.get();
        ((TabWidget) screen.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        TestEnv.settle();
        EventWoppsFragment latest = tab(screen, "Latest");
        assertEquals(10, latest.wopps.size());
        // Builds by hand the intent that a click on row 9 would send, so the pager starts on the
        // last wopp the list has loaded.
        Intent open = new Intent(screen, WoppDetailActivity.class).putExtra("wopplineId", -1).putExtra("index", 9)
                .putExtra("size", latest.adapter.size).putExtra("orderBy", "creationDate").putExtra("orderType", "desc");
        // The list screen is paused while the detail screen is on top, and its fragment keeps its
        // list in the meantime.
        controller.pause();
        WoppDetailActivity wopp = TestEnv.open(WoppDetailActivity.class, open).get();
        TestEnv.settle();
        // The holder's first child is the TimelineRow, and that row's first child is its
        // ViewPager. Paging to item 10, one past the ten loaded, makes the pager fetch more wopps.
        // They are appended to the Latest fragment's own list, which grows to 15 with b14 at index
        // 10, so both screens share one list.
        TimelineRow<?> pager = (TimelineRow<?>) ((android.view.ViewGroup) wopp.findViewById(R.id.holder)).getChildAt(0);
        ((ViewPager) pager.getChildAt(0)).setCurrentItem(10, false);
        TestEnv.settle();
        assertEquals(10, pager.getCurrentPos());
        assertEquals(15, latest.wopps.size());
        assertEquals("b14", latest.wopps.get(10).description);

        controller.resume();
        TestEnv.settle();
        // After the resume, the list view shows all 15 wopps, including the ones the pager added.
        assertEquals(15 + 1, latest.controller.listView.getCount()); // and the progress footer
        // Selecting position 15, the footer, loads the next page from offset 15 rather than 10,
        // giving exactly b24 down to b0 with nothing repeated.
        latest.controller.listView.setSelection(15);
        TestEnv.settle();
        assertEquals("the next page starts after what the pager added", 25, latest.wopps.size());
        for (int i = 0; i < 25; i++)
            assertEquals("b" + (24 - i), latest.wopps.get(i).description);
    }

    @Test
    public void aPrivateEventOpensOnLatestAndAnUnknownOneGoesBackAfterTheNotice() {
        // A group event opens on Latest instead of Popular. "secret" is never seeded, so the
        // lookup fails and the screen shows events_not_found, then finishes once the notice is
        // dismissed.
        EventDetailActiviy screen = detail(new EventWopp("secret", "group"));
        assertEquals("Latest", ((TabHost) screen.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.events_not_found), shadowOf(notice).getMessage().toString());
        notice.dismiss();
        TestEnv.settle();
        assertTrue(screen.isFinishing());
    }
}
