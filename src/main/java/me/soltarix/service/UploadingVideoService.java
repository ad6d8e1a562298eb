/*
 * Starts an upload for a cached Wopp and keeps its status in one notification. onHandleIntent
 * reads the share and geo flags, looks the Wopp up by "objectId" and picks a notification id. It
 * then posts an ongoing notification with an indeterminate bar and the Wopp's image, stores the
 * intent, and hands the work to MediaPrepareThread. Helper classes reach the fields through the
 * static accessors. showUploadFailed turns the same notification into one with Retry and Cancel
 * actions, whose broadcasts carry the original extras plus "id" and "isCancelled".
 */
package me.soltarix.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.Wopp;

import unnamed.MediaPrepareThread;
import unnamed.UploadHandler;

public class UploadingVideoService extends IntentService {

    private File previewVideo;
    private File previewImage;
    private Wopp wopp;
    private boolean facebookShare;
    private boolean geoTagged;
    private boolean twitterShare;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId;
    private Intent requestIntent;

    public UploadingVideoService() {
        super("UploadingVideoService");
    }

    public final Handler handler = new UploadHandler(this);

    @Override
    protected void onHandleIntent(Intent intent) {
        facebookShare = intent.getBooleanExtra("fbShare", false);
        twitterShare = intent.getBooleanExtra("twShare", false);
        geoTagged = intent.getBooleanExtra("geo", false);
        // The Wopp must already be in the app's object cache under "objectId", since its fields
        // are read right away.
        wopp = (Wopp) WoppApp.getCachedObject(intent.getLongExtra("objectId", 0));
        notificationId = intent.getIntExtra("id", -1);
        Log.d("Fuc", "id:" + notificationId);
        // A value of -1 means a first attempt; a retry arrives with the id of the failed
        // notification. A new id is 0 to 999, e.g. Math.random() of 0.4567 gives 456.
        if (notificationId == -1) {
            notificationId = (int) (Math.random() * 1000);
        }
        Log.d("Fuc", "id:" + notificationId);

        Bitmap notificationIcon;
        // Without an image a placeholder drawable is used; otherwise the small image is decoded
        // from its file path.
        if (wopp.image == null) {
            notificationIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_placeholder)).getBitmap();
        } else {
            notificationIcon = BitmapFactory.decodeFile(wopp.image.small);
        }
        int size = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        // Scaled to a square of the platform's large-icon width; the aspect ratio is not kept.
        Bitmap scaledNotificationIcon = Bitmap.createScaledBitmap(notificationIcon, size, size, false);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        // Ongoing so the user cannot swipe it away while the upload runs; setProgress(0, 0, true)
        // shows a bar with no known total.
        notificationBuilder
                .setContentTitle("#" + wopp.event.name)
                .setContentText(getString(R.string.notification_uploading))
                .setSmallIcon(R.drawable.stat_notify_icon)
                .setLargeIcon(scaledNotificationIcon)
                .setOngoing(true)
                .setTicker(getString(R.string.notification_uploading_ticker)+wopp.event.name)
                .setProgress(0, 0, true);
        notificationManager.notify(notificationId, notificationBuilder.build());

        // Kept so showUploadFailed can put the same extras into the retry broadcast.
        requestIntent = intent;
        // onHandleIntent returns right after this, so the upload continues on MediaPrepareThread
        // rather than on the IntentService worker.
        new MediaPrepareThread(this).start();
    }

    /**
     * Needs requestIntent, notificationId and the builder, which onHandleIntent sets before
     * starting the preparation thread.
     */
    private void showUploadFailed() {
        Intent failNotificationIntent = new Intent();
        failNotificationIntent.setAction("me.soltarix.UPLOAD_FAILED");
        // The original extras mean a retry starts with the same share, geo and objectId values;
        // "id" then overrides any id already among them.
        failNotificationIntent.putExtras(requestIntent);
        failNotificationIntent.putExtra("id", notificationId);
        failNotificationIntent.putExtra("isCancelled", false);
        failNotificationIntent.putExtra("isCancelledUpload", false);
        // Request codes taken from the notification id keep the two PendingIntents separate, and
        // apart from other uploads' pairs, since extras do not count in PendingIntent matching.
        // FLAG_CANCEL_CURRENT drops this notification's earlier pair with stale extras.
        PendingIntent pendingRetryIntent = PendingIntent.getBroadcast(this, notificationId * 2, failNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The same Intent, now with "isCancelled" true, backs the Cancel action under the next
        // request code.
        failNotificationIntent.putExtra("isCancelled", true);
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(this, notificationId * 2 + 1, failNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The notification becomes dismissible, a tap does not remove it, and the progress bar is
        // cleared. The two actions go onto the builder that also built the progress notification.
        notificationBuilder
                .setContentText(getString(R.string.notification_upload_fail))
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.InboxStyle()
                        .addLine(getString(R.string.notification_upload_fail))
                )
                .setAutoCancel(false)
                .addAction(android.R.drawable.ic_menu_upload, getString(R.string.notification_upload_fail_retry), pendingRetryIntent)
                .addAction(android.R.drawable.ic_menu_delete, getString(R.string.notification_upload_fail_cancel), pendingCancelIntent);
        notificationBuilder.setContentInfo("");
        // Posted under the same id, this replaces the progress notification.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Static accessors let MediaPrepareThread, UploadHandler and UploadTask reach the service's
     * private state.
     */
    public static Wopp getWopp(UploadingVideoService service) {
        return service.wopp;
    }

    public static Intent getRequestIntent(UploadingVideoService service) {
        return service.requestIntent;
    }

    public static boolean getGeoTagged(UploadingVideoService service) {
        return service.geoTagged;
    }

    public static boolean getFacebookShare(UploadingVideoService service) {
        return service.facebookShare;
    }

    public static boolean getTwitterShare(UploadingVideoService service) {
        return service.twitterShare;
    }

    public static File getPreviewVideo(UploadingVideoService service) {
        return service.previewVideo;
    }

    public static void setPreviewVideo(UploadingVideoService service, File previewVideo) {
        service.previewVideo = previewVideo;
    }

    public static File getPreviewImage(UploadingVideoService service) {
        return service.previewImage;
    }

    public static void setPreviewImage(UploadingVideoService service, File previewImage) {
        service.previewImage = previewImage;
    }

    public static int getNotificationId(UploadingVideoService service) {
        return service.notificationId;
    }

    public static NotificationCompat.Builder getNotificationBuilder(UploadingVideoService service) {
        return service.notificationBuilder;
    }

    public static NotificationManager getNotificationManager(UploadingVideoService service) {
        return service.notificationManager;
    }

    public static void showUploadFailed(UploadingVideoService service) {
        service.showUploadFailed();
    }
}
