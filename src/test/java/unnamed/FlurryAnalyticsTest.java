/*
 * Checks the session rules of Analytics: opening and leaving a screen makes one session that logs
 * its screen view, and a session restarted within thirty seconds continues instead of starting
 * anew. Sessions are counted from the FlurryAgent lines in Robolectric's captured log. Each test
 * therefore compares counts before and after, not absolute numbers. The @Before hook first brings
 * any open sessions back to a closed state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.soltarix.InboxActivity;
import me.soltarix.TestEnv;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Analytics on a screen's start, resume and stop (every screen is a WoppActivity). */
@RunWith(RobolectricTestRunner.class)
public class FlurryAnalyticsTest {

    @BeforeClass
    public static void api() {
        TestEnv.api();
    }

    /**
     * Leaves the screens that earlier tests left open: the agent's counts live in statics, which outlive
     * a test here (on a device each run is a new process). Then the continue gap has passed.
     */
    @Before
    public void leaveOpenScreens() {
        // The loop bound only has to exceed the number of screens an earlier test could have left
        // open, so the nesting count reaches zero.
        Analytics analytics = Analytics.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 1000; i++) {
            analytics.endSession();
        }
        // One start and end pair then leaves the agent in a known, closed state.
        analytics.startSession();
        analytics.endSession();
    }

    /**
     * Collects only the message text of every FlurryAgent log line, in the order it was logged.
     */
    private static List<String> flurryLog() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * A line counts as a new session only if it starts with "Session " and contains " started "; a
     * continued session adds no such line.
     */
    private static int sessionsStarted() {
        int started = 0;
        for (String message : flurryLog()) {
            if (message.startsWith("Session ") && message.contains(" started ")) {
                started++;
            }
        }
        return started;
    }

    @Test
    public void openingAndLeavingAScreenIsOneSessionWithItsScreenView() {
        TestEnv.login(RuntimeEnvironment.getApplication(), "jay", "secret");
        // Idling 31 seconds moves the looper clock past the thirty-second gap, so the screen
        // opened next starts a new session instead of continuing one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        int started = sessionsStarted();
        ActivityController<InboxActivity> inbox = Robolectric.buildActivity(InboxActivity.class).setup();
        TestEnv.settle();
        // Pausing and stopping ends the session, so the last two log lines must be the Inbox
        // screen view and then the pause message.
        inbox.pause().stop();

        List<String> log = flurryLog();
        assertEquals(started + 1, sessionsStarted());
        assertTrue(log.toString(), log.get(log.size() - 2).startsWith("Logged event: Screen View Inbox"));
        assertTrue(log.toString(), log.get(log.size() - 1).contains("paused"));
    }

    @Test
    public void aReturnWithinThirtySecondsContinuesTheSession() {
        Analytics analytics = Analytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.startSession();
        analytics.endSession();
        int started = sessionsStarted();
        // 20 seconds is inside the gap, so the next start continues the session and the started
        // count stays the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        analytics.startSession();
        analytics.endSession();
        assertEquals(started, sessionsStarted());

        // A further 31 seconds is past the gap, so this start adds exactly one started line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        analytics.startSession();
        analytics.endSession();
        assertEquals(started + 1, sessionsStarted());
    }
}
