/*
 * Handles the Retry and Cancel actions of a failed upload notification. Unless "isCancelled" is
 * true it restarts UploadingVideoService with the same extras; otherwise it removes the
 * notification whose id came in "id".
 */
package me.soltarix.reciever;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.soltarix.service.UploadingVideoService;

public class RecieverUploadFailed extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        boolean isRetry = !intent.getBooleanExtra("isCancelled", false);
        if (isRetry) {
            Intent requestIntent = new Intent(context, UploadingVideoService.class);
            // The copied extras keep "id", so the retried upload reuses its notification.
            requestIntent.putExtras(intent);
            context.startService(requestIntent);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        }
    }
}
