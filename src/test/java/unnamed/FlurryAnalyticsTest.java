package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlurryAnalyticsTest {

    private static List<String> flurryLog() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            messages.add(item.msg);
        }
        return messages;
    }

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
    public void aScreenVisitIsOneSessionWithItsScreenView() {
        Analytics analytics = Analytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.setLogging(true);

        analytics.startSession();
        analytics.logScreen("Timeline");
        analytics.endSession();

        List<String> log = flurryLog();
        assertTrue(log.toString(), log.get(log.size() - 2).startsWith("Logged event: Screen View Timeline"));
        assertTrue(log.toString(), log.get(log.size() - 1).contains("paused"));
    }

    @Test
    public void aReturnWithinThirtySecondsContinuesTheSession() {
        Analytics analytics = Analytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.setLogging(true);

        analytics.startSession();
        analytics.endSession();
        int started = sessionsStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        analytics.startSession();
        analytics.endSession();
        assertEquals(started, sessionsStarted());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        analytics.startSession();
        analytics.endSession();
        assertEquals(started + 1, sessionsStarted());
    }
}
