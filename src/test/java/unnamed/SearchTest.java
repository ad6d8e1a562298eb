/*
 * Exercises the search screen opened from the main screen's action bar. Its EventTabsFragment
 * holds a Woppers tab and an Events tab that share one results container. The class seeds four
 * accounts, one of them with a Facebook id, and two events with "party" in their names. Each test
 * signs in as sam, opens search, types into the action-bar search box and reads the tab fragments'
 * lists. The main and screen fields are set by open, so open must run before any other helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;
import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.WoppUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import stubs.server.ApiStore;

/** The search screen: Woppers (search and recommended users) and Events tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestEnv.FrameworkTabHost.class, TestEnv.FrameworkTabSpec.class})
public class SearchTest {

    @BeforeClass
    public static void seed() {
        ApiStore store = TestEnv.api().store();
        store.addAccount("sam", "pw", "Sam", "sam@example.org");
        store.addAccount("alice", "pw", "Alice", "alice@example.org");
        store.addAccount("alan", "pw", "Alan", "alan@example.org");
        // bob's Facebook id is what the friends file written in the first test refers to.
        store.addAccount("bob", "pw", "Bob", "bob@example.org").facebookId = "fb-bob";
        TestEnv.upload("sam", "pw", "summer party", "s");
        TestEnv.upload("sam", "pw", "party", "p");
    }

    private MainActivity main;
    private ActivityController<MainActivity> screen;

    @After
    public void leave() {
        TestEnv.closeActivities();
    }

    // Sets showSearch before the main screen starts, then taps the action bar's search button and
    // the search menu item, settling after each step so that the search fragment is in mainContent
    // by the time it is looked up.
    private EventTabsFragment open() {
        TestEnv.login(RuntimeEnvironment.getApplication(), "sam", "pw");
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity.showSearch = true; // a static that lives as long as the process
        main = (screen = TestEnv.open(MainActivity.class, null)).get();
        TestEnv.settle();
        main.findViewById(com.actionbarsherlock.R.id.abs__search_button).performClick();
        TestEnv.settle();
        main.findViewById(R.id.menu_search).performClick(); // expands the search box
        TestEnv.settle();
        return (EventTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    // Sets the box text as a user would, then settles so that any search the text starts has
    // completed.
    private void type(String text) {
        ((TextView) main.findViewById(com.actionbarsherlock.R.id.abs__search_src_text)).setText(text);
        TestEnv.settle();
    }

    private Fragment tab(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void tapTab(EventTabsFragment search, int index) {
        ((TabWidget) search.getView().findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        TestEnv.settle();
    }

    private static List<String> usernames(List<WoppUser> users) {
        List<String> names = new ArrayList<String>();
        for (WoppUser u : users)
            names.add(u.username);
        return names;
    }

    @Test
    public void typingListsMatchingUsersAndClearingListsRecommendedOnesFirst() throws Exception {
        open();
        // Both accounts containing "al" come back, alice before alan, and the first row shows the
        // display name, not the username.
        type("al");
        SearchUsersFragment woppers = (SearchUsersFragment) tab("Woppers");
        assertEquals("[alice, alan]", usernames(woppers.users).toString());
        assertEquals("Alice", ((TextView) woppers.helper.listView.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());

        // Writing friends.json with bob's Facebook id makes bob a recommended user. Clearing the
        // box then lists recommended users first and all accounts after them, so bob appears
        // twice.
        JsonFileStore.writeArray(main, "friends.json", new JSONArray().put(new JSONObject().put("facebookId", "fb-bob")));
        type("");
        assertEquals("[bob, sam, alice, alan, bob]", usernames(woppers.users).toString());
        assertEquals("Bob", ((TextView) woppers.helper.listView.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());
    }

    @Test
    public void eventsTabSearchesTheBoxTextAndReplacesTheWoppersList() {
        EventTabsFragment search = open();
        // The Events tab searches the text typed while Woppers was showing, and only the "summer
        // party" event matches it.
        type("summer party");
        tapTab(search, 1);
        SearchEventsFragment events = (SearchEventsFragment) tab("Events");
        List<String> names = new ArrayList<String>();
        for (EventWopp e : events.events)
            names.add(e.name);
        assertEquals("[summer party]", names.toString());
        ViewGroup results = (ViewGroup) search.getView().findViewById(R.id.searchtabcontent);
        // The shared container holds a single child, because the Woppers fragment is detached
        // rather than kept beside the Events list.
        assertEquals(1, results.getChildCount());
        assertTrue(tab("Woppers").isDetached());

        // Typing while Events is showing runs the event search again, and "party" matches both
        // events.
        type("party");
        assertEquals(2, events.events.size());

        // Back on Woppers, the Events fragment is detached and the Woppers view is once more the
        // container's only child.
        tapTab(search, 0);
        assertEquals(1, results.getChildCount());
        assertTrue(events.isDetached());
        assertEquals(tab("Woppers").getView().getParent(), results);
    }

    @Test
    public void aRecreatedScreenKeepsTheEventsTabAndOneWoppersList() {
        // Recreating the activity with the Events tab selected must restore that tab and must not
        // add a second Woppers fragment from the saved state.
        tapTab(open(), 1);
        main = screen.recreate().get();
        TestEnv.settle();
        EventTabsFragment search = (EventTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertEquals("Events", ((android.widget.TabHost) search.getView().findViewById(android.R.id.tabhost)).getCurrentTabTag());
        int woppers = 0;
        // The list from getFragments may hold null entries, hence the null check before reading
        // each tag.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            woppers += f != null && "Woppers".equals(f.getTag()) ? 1 : 0;
        assertEquals(1, woppers);
    }
}
