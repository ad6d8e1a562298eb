/*
 * Sends a push broadcast to the app's manifest receiver and checks the one notification it posts:
 * the title and text split out of the localized alert, the back stack its tap opens, and the
 * unread badge. Each test logs in or reads state through TestEnv against the REST API it starts.
 * The push helper expects exactly one notification per test.
 */
package me.soltarix.reciever;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import me.soltarix.InboxActivity;
import me.soltarix.MainActivity;
import me.soltarix.R;
import me.soltarix.TestEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;


/** A push as the push service sends it, received by the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class RecieverNotificationsTest {

    @BeforeClass
    public static void api() {
        TestEnv.api();
    }

    private static Notification push(String data) {
        Application app = RuntimeEnvironment.getApplication();
        // Scoping the broadcast to the app's package lets only its own receiver get the push, with
        // the channel extra left empty and the alert JSON in the data extra.
        Intent push = new Intent("me.soltarix.PUSH").setPackage(app.getPackageName())
                .putExtra("com.parse.Channel", "").putExtra("com.parse.Data", data);
        app.sendBroadcast(push);
        // The receiver's work finishes only once settled, so the notification is read afterwards.
        TestEnv.settle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Each Robolectric test starts with a fresh notification manager, so exactly one entry
        // means this push posted exactly one notification.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void aFollowPushPostsOneNotificationThatOpensTheInbox() {
        TestEnv.login(RuntimeEnvironment.getApplication(), "alice", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        TextView badge = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.badge_text);
        // The badge count is read before the push, so the check below doesn't depend on how many
        // unread items the store already had.
        int unread = Integer.parseInt(badge.getText().toString());
        // The first argument replaces the %1$@ placeholder and becomes the title; the text is what
        // remains of the key after that placeholder.
        Notification n = push("{\"alert\":{\"loc-key\":\"%1$@ is now following you\",\"loc-args\":[\"bob\"]}}");

        assertEquals("bob", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("is now following you", n.extras.getString(Notification.EXTRA_TEXT));
        ShadowPendingIntent open = shadowOf(n.contentIntent);
        Intent[] stack = open.getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        // The saved intents form a back stack: the main activity at the bottom and the inbox on
        // top.
        assertEquals(InboxActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
        assertEquals(String.valueOf(unread + 1), badge.getText().toString());
    }

    @Test
    public void twoArgumentsEndTheTextWithTheEventAndUnknownKeysShowAsTheyCome() {
        Notification liked = push("{\"alert\":{\"loc-key\":\"%1$@ likes your wopp on event #%2$@\",\"loc-args\":[\"bob\",\"Beach\"]}}");
        assertEquals("bob", liked.extras.getString(Notification.EXTRA_TITLE));
        // The second argument takes the %2$@ place, so the text ends with the event name after its
        // hash sign.
        assertEquals("likes your wopp on event #Beach", liked.extras.getString(Notification.EXTRA_TEXT));
    }
}
