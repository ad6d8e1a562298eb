/*
 * Shows a status-bar notification for each push delivered by Parse. onReceive raises the unread
 * inbox count, removes the previous push notification, logs an app-open with ParseAnalytics, and
 * parses the "alert" object of the push data into a WoppNotification. showNotification then builds
 * a title and text from its key and values through the formatter's template, and posts a
 * notification that opens InboxActivity. The drawable id is the notification id in both places, so
 * only one push notification is visible at a time.
 */
package me.soltarix.reciever;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.parse.ParseAnalytics;

import me.soltarix.InboxActivity;
import me.soltarix.R;
import me.soltarix.dao.dto.WoppNotification;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InboxCounter;
import unnamed.InboxMessageFormatter;
import com.google.gson.Gson;

public class RecieverNotifications extends BroadcastReceiver {

    /**
     * Built from the first Context seen in onReceive and reused by this receiver instance after
     * that.
     */
    private InboxMessageFormatter textResolver;
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (textResolver == null) {
            textResolver = new InboxMessageFormatter(context);
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This clears the earlier push notification, and no other, before the new one is shown.
        notificationManager.cancel(R.drawable.stat_notify_icon);
        // The count goes up before any parsing, so it is raised even when the push data turns out
        // unusable.
        InboxCounter.incrementUnread(context);
        try {
            String action = intent.getAction();

            String channel = intent.getExtras().getString("com.parse.Channel");
            // The "com.parse.Data" extra must hold a JSON object whose "alert" member is itself an
            // object; otherwise JSONException is caught below and no notification is posted.
            JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            ParseAnalytics.trackAppOpened(intent);
            showNotification(context, new Gson().fromJson(json.getJSONObject("alert").toString(), WoppNotification.class));

        } catch (JSONException e) {
        }
    }

    private void showNotification(Context context, WoppNotification woppNotification) {
        Intent contentIntent = new Intent(context, InboxActivity.class);
        // The parent stack declared for InboxActivity is placed under it, so Back from the inbox
        // leads to those parents rather than out of the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(InboxActivity.class);
        stackBuilder.addNextIntent(contentIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push
        // notification.
        PendingIntent pendingContentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        String message;
        String title;
        // With no template, the title is "Wopp" and the raw key is the text. Otherwise the first
        // value is the title and the text is the template minus its first word. With two values,
        // the last word is replaced, e.g. remainder "liked your wopp" cuts at index 10 to "liked
        // your" + " #" + values[1].
        String template = textResolver.templateFor(woppNotification.key);
        if (template == null || template.length() == 0) {
            title = "Wopp";
            message = woppNotification.key;
        } else {
            title = woppNotification.values[0];
            if (woppNotification.values.length == 1) {
                message = template.split(" ", 2)[1];
            } else if (woppNotification.values.length == 2) {

                String[] parts = template.split(" ", 2);
                int lastSpaceIndex = parts[1].lastIndexOf(" ");
                message = parts[1].substring(0, lastSpaceIndex) + " #" + woppNotification.values[1];
            } else {
                // Three or more values fall back to a single space as the text.
                message = " ";
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingContentIntent)
                .setSmallIcon(R.drawable.stat_notify_icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setTicker(title + " " + message)
                .setContentText(message)
                .setLights(Color.YELLOW, 500, 500);

        Notification notification = builder.build();

        // The raw fields set after build() replace the builder's light settings, so the LED blinks
        // 500 ms on and 5000 ms off. Sound and vibration come from the system defaults.
        notification.defaults = 0;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = 0xCC0000;
        notification.ledOnMS = 500;
        notification.ledOffMS = 5000;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.icon = R.drawable.stat_notify_icon;
        notification.when = System.currentTimeMillis();

        notificationManager.notify(R.drawable.stat_notify_icon, notification);
    }
}
